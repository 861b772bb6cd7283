/*
 * Declares the disk cache callbacks. At init, ImageConfig.diskCache is handed to
 * FrescoConfigHelper to build the Fresco cache event listener.
 */
package com.bytedance.lighten.core.callback;

import com.facebook.cache.common.CacheEvent;

/**
 * Disk cache events, one per Fresco cache event.
 */
public interface DiskCache {
    void onHit(CacheEvent event);

    void onMiss(CacheEvent event);

    void onWriteAttempt(CacheEvent event);

    void onWriteSuccess(CacheEvent event);

    void onWriteException(CacheEvent event);

    void onReadException(CacheEvent event);

    void onEviction(CacheEvent event);

    void onCleared();
}
