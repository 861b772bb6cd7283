/*
 * Holds image-loading settings as public fields, and the private constructor means instances come
 * only from the nested Builder. build copies each Builder value into a new ImageConfig, and
 * Lighten.init hands that to its engine.
 */
package com.bytedance.lighten.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.bytedance.lighten.core.model.CacheKeyFactory;
import com.bytedance.lighten.core.component.DiskCache;
import com.bytedance.lighten.core.component.MemoryCache;

import java.io.File;
import java.util.List;

public final class ImageConfig {
    public File cacheDir;
    public boolean cacheEnabled;
    public long memoryCacheSize;
    public long diskCacheMin;
    public long diskCacheMax;
    public long bitmapPoolSize;
    public int maxSize;
    //thread count size
    public int threadCount;
    public boolean fadeEnabled;
    public boolean placeholderEnabled;
    public Context context;

    public boolean debug;
    public boolean preload;
    public boolean crossfade;
    public boolean logEnabled;
    public ImageDecoder decoder;
    public CacheKeyFactory cacheKeyFactory;
    public MemoryCache memoryCache;
    public DiskCache diskCache;
    //全局共有listeners
    public List<FrameSchedulerSpec> listeners;

    public boolean progressive;
    public Bitmap.Config bitmapConfig;
    public String[] headers;
    public ImageScaleType scaleType;

    /**
     * fadeEnabled and crossfade both come from the builder's crossfade flag, and cacheEnabled
     * comes from diskCacheEnabled. Reference fields such as listeners, headers and the caches are
     * shared with the builder, not copied.
     */
    private ImageConfig(ImageConfig.Builder builder) {
        this.context = builder.context;
        this.decoder = builder.decoder;
        this.cacheDir = builder.cacheDir;
        this.memoryCacheSize = builder.memoryCacheSize;
        this.diskCacheMin = builder.diskCacheMin;
        this.diskCacheMax = builder.diskCacheMax;
        this.bitmapPoolSize = builder.bitmapPoolSize;
        this.threadCount = builder.threadCount;
        this.cacheKeyFactory = builder.cacheKeyFactory;
        this.bitmapConfig = builder.bitmapConfig;
        this.maxSize = builder.maxSize;
        this.preload = builder.preload;
        this.fadeEnabled = builder.crossfade;
        this.memoryCache = builder.memoryCache;
        this.debug = builder.debug;
        this.crossfade = builder.crossfade;
        this.listeners = builder.listeners;
        this.placeholderEnabled = builder.placeholderEnabled;
        this.progressive = builder.progressive;
        this.logEnabled = builder.logEnabled;
        this.cacheEnabled = builder.diskCacheEnabled;
        this.headers = builder.headers;
        this.scaleType = builder.scaleType;
        this.diskCache = builder.diskCache;
    }

    /**
     * Unset fields keep Java defaults of zero sizes, false flags and null components, except that
     * maxSize starts at -1, threadCount at 5, and the placeholder and disk cache flags at true.
     */
    public static final class Builder {
        public Context context;
        public ImageDecoder decoder;
        public File cacheDir;
        public long memoryCacheSize;
        public long diskCacheMin;
        public long diskCacheMax;
        public long bitmapPoolSize;
        public int maxSize = -1;
        //thread count size
        public int threadCount = 5;
        public boolean placeholderEnabled = true;
        public boolean diskCacheEnabled = true;
        public CacheKeyFactory cacheKeyFactory;
        public Bitmap.Config bitmapConfig;
        public boolean preload;
        public ImageScaleType scaleType;
        public MemoryCache memoryCache;
        public DiskCache diskCache;
        public boolean debug;
        public boolean crossfade;
        public boolean logEnabled;

        public boolean progressive;//渐进式选项
        public boolean cropToFit;
        public List<FrameSchedulerSpec> listeners;
        public String headers[];

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call makes a new ImageConfig from the builder's values at that moment, so one
         * builder can yield several configs.
         */
        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
