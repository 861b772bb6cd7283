package com.bytedance.lighten.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bytedance.lighten.core.model.ImageSource;
import com.bytedance.lighten.core.component.DisplayListener;
import com.bytedance.lighten.core.component.DownloadListener;
import com.bytedance.lighten.core.component.LoadListener;
import com.bytedance.lighten.core.component.RequestFlags;
import com.bytedance.lighten.core.processor.CustomProcessor;

import java.util.concurrent.Executor;

/**
 * Settings for one image request, copied from a LoadRequest and handed to the engine.
 */
public final class ImageRequest2 {
     public ImageSource source;
     public Uri uri;
     public Context context;
     public boolean resize;
     public boolean centerCrop;
     public boolean centerInside;
     public int width;
     public boolean progressiveLoad;
     public int height;
     public int rotation;
     public int quality;
     public int scaleType;

    public Drawable placeholder;
    public ImageScaleType placeholderOptions;

    public int placeholderRes;
    public ImageScaleType errorOptions;

    public int errorRes;
    public int fadeDuration;
    public ImageScaleType retryOptions;

    public int loadingRes;

    public Drawable errorDrawable;
    public ImageScaleType fallbackOptions;

    public Bitmap.Config bitmapConfig;

    public boolean fadeEnabled;
    public boolean cacheEnabled;
    /**
     * These final fields cannot change after construction. All the other fields stay public and
     * writable.
     */
    public final ExecutorOptions executorOptions;

    public String cacheKey;
    public final LoadFunction loadFunc;
    public final IntRect requestFactory;
    public final Pipeline pipeline;
    /**
     * LOW < MEDIUM < HIGH. Priority2.getHigherPriority picks the higher of two values and treats
     * null as lowest.
     */
    public final Priority2 priority;

    public Executor executor;
    public LoadCallback callback;
    public CustomProcessor transformer;
    public ImageView target;
    public LoadListener loadListener;
    public DownloadListener downloadListener;
    public DisplayListener displayListener;
    public int timeout;
    public RequestFlags requestFlags;

    /**
     * Copies every field from the builder by reference. Drawables, options, listeners, the
     * executor and the target view stay shared with it, so later changes inside those objects show
     * through. A null builder throws NullPointerException on the first read.
     */
    public ImageRequest2(LoadRequest builder) {
        this.uri = builder.uri;
        this.context = builder.context;
        this.resize = builder.resize;
        this.centerCrop = builder.centerCrop;
        this.centerInside = builder.centerInside;
        this.width = builder.width;
        this.progressiveLoad = builder.progressiveLoad;
        this.height = builder.height;
        this.rotation = builder.rotation;
        this.quality = builder.quality;
        this.scaleType = builder.scaleType;

        this.placeholder = builder.placeholder;
        this.placeholderOptions = builder.placeholderOptions;
        this.loadingRes = builder.loadingRes;

        this.retryOptions = builder.retryOptions;
        this.errorDrawable = builder.errorDrawable;
        this.bitmapConfig = builder.bitmapConfig;

        this.fallbackOptions = builder.fallbackOptions;
        this.executorOptions = builder.executorOptions;
        this.loadFunc = builder.loadFunc;
        this.requestFactory = builder.requestFactory;
        this.pipeline = builder.pipeline;
        this.priority = builder.priority;

        this.cacheKey = builder.cacheKey;
        this.executor = builder.executor;
        this.callback = builder.callback;
        this.transformer = builder.transformer;
        this.target = builder.target;
        this.loadListener = builder.loadListener;
        this.downloadListener = builder.downloadListener;
        this.displayListener = builder.displayListener;
        this.fadeEnabled = builder.fadeEnabled;
        this.cacheEnabled = builder.cacheEnabled;
        this.fadeDuration = builder.fadeDuration;

        this.errorOptions = builder.errorOptions;
        this.placeholderRes = builder.placeholderRes;
        this.errorRes = builder.errorRes;
        this.source = builder.source;
        this.timeout = builder.timeout;
        this.requestFlags = builder.requestFlags;
    }
}
