/*
 * Singleton disk-cache event sink that fans write successes and write failures out to registered
 * OnDiskCacheListener objects, passing each event's cache key. Hit, miss, read-error, eviction,
 * clear and write-attempt events are ignored.
 */
package com.ss.android.image;

import com.bytedance.lighten.core.component.DiskCache;
import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheKey;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's disk-cache event listener: installed as Lighten's (Fresco's) disk cache listener, it
 * tells the registered listeners which keys were written or failed to write.
 */
public final class TTCacheEventListener implements DiskCache {
    private static final TTCacheEventListener INSTANCE = new TTCacheEventListener();
    /**
     * The copy-on-write list lets callbacks run while listeners register or unregister; each
     * dispatch walks the snapshot taken when it began.
     */
    private final CopyOnWriteArrayList<OnDiskCacheListener> listeners = new CopyOnWriteArrayList<>();

    public interface OnDiskCacheListener {
        void onWriteException(CacheKey cacheKey);

        void onWriteSuccess(CacheKey cacheKey);
    }

    public static TTCacheEventListener getInstance() {
        return INSTANCE;
    }

    public void registerOnDiskCacheListener(OnDiskCacheListener listener) {
        // addIfAbsent keeps a listener from being called twice per event when it is registered
        // again.
        listeners.addIfAbsent(listener);
    }

    public void unregisterOnDiskCacheListener(OnDiskCacheListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onWriteSuccess(CacheEvent event) {
        // Listeners are called in registration order on the thread that delivered the cache event.
        for (OnDiskCacheListener l : listeners) {
            l.onWriteSuccess(event.getCacheKey());
        }
    }

    @Override
    public void onWriteException(CacheEvent event) {
        for (OnDiskCacheListener l : listeners) {
            l.onWriteException(event.getCacheKey());
        }
    }

    @Override
    public void onHit(CacheEvent event) {
    }

    @Override
    public void onMiss(CacheEvent event) {
    }

    @Override
    public void onWriteAttempt(CacheEvent event) {
    }

    @Override
    public void onReadException(CacheEvent event) {
    }

    @Override
    public void onEviction(CacheEvent event) {
    }

    @Override
    public void onCleared() {
    }
}
