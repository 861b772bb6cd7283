/*
 * Collects one image request through setters that each store a value and return the same builder,
 * so calls chain in any order and a later call overwrites an earlier one. Nothing is loaded until
 * display, download or loadBitmap; the engine then reads these public fields. cacheEnabled starts
 * true and priority starts MEDIUM; every other field starts zero, false or null.
 */
package com.bytedance.lighten.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bytedance.lighten.core.component.DisplayListener;
import com.bytedance.lighten.core.component.DownloadListener;
import com.bytedance.lighten.core.component.LoadListener;
import com.bytedance.lighten.core.component.RequestFlags;
import com.bytedance.lighten.core.model.ImageSource;
import com.bytedance.lighten.core.processor.CustomProcessor;

import java.util.concurrent.Executor;

/**
 * Builder of one image request, returned by Lighten.load. display() shows it in the target view,
 * download() puts it into the disk cache and loadBitmap() decodes it; each hands an ImageRequest2
 * to the engine.
 *
 * <p>HierarchyBuilder reads the placeholder resource from quality; the setters below fill it so.
 */
public final class LoadRequest {
    /**
     * A request with no uri, which displays nothing. Lighten.load returns a new one like it for an
     * empty string or a missing file, as each caller sets its own view and listeners on it.
     */
    public static final LoadRequest EMPTY = new LoadRequest((Uri) null);

    public ImageSource source;
    public Uri uri;
    public Context context;
    /**
     * Set only by resize(); the Fresco engine resizes only when this flag holds and both width and
     * height are positive.
     */
    public boolean resize;
    public boolean centerCrop;
    public boolean centerInside;
    public int width;
    public boolean progressiveLoad;
    public int height;
    /**
     * In degrees. The Fresco engine forces this rotation when it is above 0 and otherwise rotates
     * automatically.
     */
    public int rotation;
    public int quality;
    public int fadeDuration;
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
    /**
     * False makes the Fresco request skip the disk cache.
     */
    public boolean cacheEnabled = true;
    public ExecutorOptions roundingOptions;
    public String cacheKey;
    public LoadFunction loadFunc;
    public IntRect cropRect;
    public Pipeline pipeline;
    /**
     * The Fresco engine maps HIGH and LOW to its own priorities; any other value, null included,
     * becomes MEDIUM.
     */
    public Priority2 priority = Priority2.MEDIUM;
    /**
     * When set, download and loadBitmap callbacks run on it; when null, the engine picks its own
     * executor.
     */
    public Executor executor;
    public LoadCallback callback;
    public CustomProcessor transformer;
    public ImageView target;
    public LoadListener loadListener;
    public DownloadListener downloadListener;
    public DisplayListener displayListener;
    public int timeout;
    public RequestFlags requestFlags;

    public LoadRequest(Uri uri) {
        this.uri = uri;
    }

    public LoadRequest(ImageSource source) {
        this.source = source;
        // A null source, null list or empty list leaves uri null; otherwise the first url becomes
        // the uri, e.g. urls [a, b] load only a. With no uri, the Fresco engine's download does
        // nothing and loadBitmap fails with "no uri".
        if (source != null && source.urls != null && !source.urls.isEmpty()) {
            this.uri = Uri.parse(source.urls.get(0));
        }
    }

    public LoadRequest into(ImageView view) {
        this.target = view;
        // A null view clears the target but keeps any context already set; the Fresco engine's
        // display returns at once when there is no target.
        if (view != null) {
            this.context = view.getContext();
        }
        return this;
    }

    public LoadRequest context(Context context) {
        this.context = context;
        return this;
    }

    /** 调用方标记（日志里分辨请求） */
    public LoadRequest tag(String callerTag) {
        this.callerTag = callerTag;
        return this;
    }

    public String callerTag;

    public LoadRequest resize(int width, int height) {
        this.width = width;
        this.height = height;
        // Both sides must be positive. For example, resize(200, 0) stores width 200 but leaves
        // resize false, so no resize is requested.
        this.resize = width > 0 && height > 0;
        return this;
    }

    public LoadRequest placeholder(int resId) {
        this.quality = resId;
        return this;
    }

    public LoadRequest placeholder(int resId, ImageScaleType scaleType) {
        this.quality = resId;
        this.placeholderOptions = scaleType;
        return this;
    }

    public LoadRequest placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    public LoadRequest error(int resId) {
        this.failureRes = resId;
        return this;
    }

    public LoadRequest error(int resId, ImageScaleType scaleType) {
        this.failureRes = resId;
        this.failureOptions = scaleType;
        return this;
    }

    public LoadRequest retry(int resId) {
        this.retryRes = resId;
        return this;
    }

    public LoadRequest background(Drawable drawable) {
        this.background = drawable;
        return this;
    }

    public LoadRequest actualScaleType(ImageScaleType scaleType) {
        this.actualScaleType = scaleType;
        return this;
    }

    public LoadRequest fadeDuration(int durationMs) {
        this.fadeDuration = durationMs;
        return this;
    }

    public LoadRequest rounding(ExecutorOptions options) {
        this.roundingOptions = options;
        return this;
    }

    public LoadRequest crop(IntRect rect) {
        // When a processor is also set, the Fresco engine applies only the processor and ignores
        // this rectangle.
        this.cropRect = rect;
        return this;
    }

    public LoadRequest processor(CustomProcessor processor) {
        this.transformer = processor;
        return this;
    }

    public LoadRequest rotation(int degrees) {
        this.rotation = degrees;
        return this;
    }

    public LoadRequest progressive(boolean progressive) {
        this.progressiveLoad = progressive;
        return this;
    }

    public LoadRequest priority(Priority2 priority) {
        this.priority = priority;
        return this;
    }

    public LoadRequest bitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
        return this;
    }

    public LoadRequest listener(DisplayListener listener) {
        this.displayListener = listener;
        return this;
    }

    public LoadRequest listener(DownloadListener listener) {
        this.downloadListener = listener;
        return this;
    }

    public void display() {
        Lighten.display(new ImageRequest2(this));
    }

    public void download() {
        Lighten.download(new ImageRequest2(this));
    }

    public void loadBitmap(LoadCallback callback) {
        // Stored on the builder before ImageRequest2 is built from it, so the engine finds the
        // callback on the request.
        this.callback = callback;
        Lighten.loadBitmap(new ImageRequest2(this));
    }
}
