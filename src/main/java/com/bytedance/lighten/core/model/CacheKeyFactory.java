package com.bytedance.lighten.core.model;

/**
 * Global cache-key hook kept in ImageConfig; no member of it is called.
 */
public interface CacheKeyFactory {
}
