/*
 * Holds one image request's options, target and callbacks as fields copied from a LoadRequest.
 * Lighten passes such a request to the engine's display, loadBitmap and download methods.
 */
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
     /**
      * Copied as given with no range checks, like width, height, rotation, quality and timeout; no
      * unit is fixed here.
      */
     public int fadeDuration;

    /**
     * placeholder holds a Drawable while placeholderRes holds a resource id, and the constructor
     * fills both.
     */
    public Drawable placeholder;
    public ImageScaleType placeholderOptions;

    public int placeholderRes;
    public ImageScaleType retryOptions;

    public int errorRes;
    public int retryRes;
    public ImageScaleType failureOptions;

    public int failureRes;

    public Drawable background;
    public ImageScaleType actualScaleType;

    public Bitmap.Config bitmapConfig;

    public boolean fadeEnabled;
    public boolean cacheEnabled;
    /**
     * roundingOptions, loadFunc, cropRect, pipeline and priority are final and fixed at
     * construction. Every other field can be reassigned after the request is built.
     */
    public final ExecutorOptions roundingOptions;

    public String cacheKey;
    public final LoadFunction loadFunc;
    public final IntRect cropRect;
    public final Pipeline pipeline;
    public final Priority2 priority;

    public Executor executor;
    public LoadCallback callback;
    public CustomProcessor transformer;
    /**
     * Held as a plain strong reference, so the request keeps this ImageView reachable for as long
     * as the request lives.
     */
    public ImageView target;
    public LoadListener loadListener;
    public DownloadListener downloadListener;
    public DisplayListener displayListener;
    public int timeout;
    public RequestFlags requestFlags;

    /**
     * Assigns every field from the builder by reference, so Drawables, listeners, the target view
     * and other objects are shared with that LoadRequest. A null builder throws
     * NullPointerException on the first read.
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
        this.fadeDuration = builder.fadeDuration;

        this.placeholder = builder.placeholder;
        this.placeholderOptions = builder.placeholderOptions;
        this.failureRes = builder.failureRes;

        this.failureOptions = builder.failureOptions;
        this.background = builder.background;
        this.bitmapConfig = builder.bitmapConfig;

        this.actualScaleType = builder.actualScaleType;
        this.roundingOptions = builder.roundingOptions;
        this.loadFunc = builder.loadFunc;
        this.cropRect = builder.cropRect;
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
        this.retryRes = builder.retryRes;

        this.retryOptions = builder.retryOptions;
        this.placeholderRes = builder.placeholderRes;
        this.errorRes = builder.errorRes;
        this.source = builder.source;
        this.timeout = builder.timeout;
        this.requestFlags = builder.requestFlags;
    }
}
