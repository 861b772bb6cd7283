/*
 * Process-wide cache of BitmapDrawables keyed by string, bounded by total bitmap bytes rather than
 * entry count. The single instance is built in the static initializer. Its constructor sizes an
 * androidx LruCache at a quarter of the app's memory class and weighs each entry by its bitmap's
 * byte count. getDrawable reads under the read lock of one shared ReentrantReadWriteLock, and
 * putDrawable writes under its write lock. Each method first asks Robust's PatchProxy and returns
 * the patch's result when that result reports isSupported.
 */
package com.ss.android.ugc.aweme.shortvideo.imageframe;

import android.app.ActivityManager;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;

import androidx.collection.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.app.AppContextHolder;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ImageFrameCache {
    private final LruCache<String, BitmapDrawable> bitmapCache;
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    public static ChangeQuickRedirect patchRedirect;
    public static final ImageFrameCache instance;


    private ImageFrameCache() {
        Application context = (Application) AppContextHolder.getApplicationContext();
        ChangeQuickRedirect redirect = ImageFrameCacheRedirects.redirect;
        // When a patch supports this call, its result replaces the getSystemService lookup below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, "activity"}, null, redirect, true, 176869);
        Object systemService;
        if (proxyResult.isSupported) {
            systemService = proxyResult.result;
        } else {
            systemService = context.getSystemService("activity");
        }
        ActivityManager activityManager = (ActivityManager) systemService;
        // A quarter of the app's memory class in bytes, at least 1
        long cacheSize;
        if (activityManager != null) {
            // getMemoryClass is in megabytes, so 256 gives 256 * 1024 * 1024 / 4 = 67108864 bytes.
            cacheSize = activityManager.getMemoryClass() * 1024 * 1024 / 4;
        } else {
            cacheSize = 1L;
        }
        // LruCache rejects a max size of 0 or less, so any non-positive result is raised to 1.
        if (cacheSize <= 0L) {
            cacheSize = 1L;
        }
        this.bitmapCache = new LruCache<String, BitmapDrawable>((int) cacheSize) {
            public static ChangeQuickRedirect redirect;

            @Override
            public int sizeOf(String key, BitmapDrawable drawable) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{key, drawable}, this, redirect, false, 176868);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // Weighs entries in bytes to match the max size; a 1080x1920 ARGB_8888 bitmap
                // weighs 8294400, so 8 of them fit in 67108864.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public final BitmapDrawable getDrawable(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 176870);
        if (result.isSupported) {
            return (BitmapDrawable) result.result;
        }
        try {
            this.cacheLock.readLock().lock();
            // Returns null on a miss, and a hit also marks the entry as most recently used.
            return this.bitmapCache.get(key);
        } finally {
            this.cacheLock.readLock().unlock();
        }
    }

    public final void putDrawable(String key, BitmapDrawable drawable) {
        if (PatchProxy.proxy(new Object[]{key, drawable}, this, patchRedirect, false, 176872).isSupported) {
            return;
        }
        try {
            this.cacheLock.writeLock().lock();
            // A put under an existing key replaces that entry, and least recently used entries are
            // evicted until the total fits.
            this.bitmapCache.put(key, drawable);
        } finally {
            this.cacheLock.writeLock().unlock();
        }
    }


    static {
        instance = new ImageFrameCache();
    }
}
