package com.bytedance.lighten.core.component;

/**
 * Disk cache events the host wants to hear (ImageConfig.diskCache).
 */
public interface DiskCache extends com.bytedance.lighten.core.callback.DiskCache {
}
