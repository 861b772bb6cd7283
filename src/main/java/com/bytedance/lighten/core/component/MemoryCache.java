package com.bytedance.lighten.core.component;

/**
 * Memory cache hook kept in ImageConfig; no member of it is called.
 */
public interface MemoryCache {
}
