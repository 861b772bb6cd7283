/*
 * Adapts Lighten requests to the Fresco pipeline. init must run first: it configures the pipeline
 * and disk cache, initializes Fresco and creates the default download executor, all of which later
 * calls rely on. Every request goes through toFrescoRequest, which gives a Fresco ImageRequest, or
 * null when there is no uri. display wraps that request in a drawee controller whose listener
 * reports to the DisplayListener; download and loadBitmap subscribe to pipeline data sources and
 * report to the DownloadListener or the LoadCallback.
 */
package com.bytedance.lighten.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.widget.ImageView;

import com.bytedance.lighten.core.ImageCache;
import com.bytedance.lighten.core.ImageConfig;
import com.bytedance.lighten.core.ImageRequest2;
import com.bytedance.lighten.core.LightenEngine;
import com.bytedance.lighten.core.LoadRequest;
import com.bytedance.lighten.core.Priority2;
import com.bytedance.lighten.core.model.ImageSource;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

/**
 * The Lighten engine over Fresco: init sets up the pipeline from ImageConfig, display builds the
 * drawee hierarchy and controller for the target view, download prefetches to the disk cache and
 * loadBitmap decodes.
 */
public final class FrescoLightenEngine implements LightenEngine {
    /**
     * Set by init; download uses it when the request carries no executor.
     */
    private Executor downloadExecutor;
    /**
     * Views are weak keys, so the map never keeps a view alive. A plain view's holder is reused on
     * later displays into the same view, and only its hierarchy and controller are replaced.
     */
    private final Map<ImageView, WeakReference<DraweeHolder<DraweeHierarchy>>> plainHolders = new WeakHashMap<>();

    @Override
    public void init(ImageConfig config) {
        // memoryCacheSize is narrowed to int for the memory cache supplier.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(config.context)
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier((int) config.memoryCacheSize))
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setDiskCacheEnabled(config.cacheEnabled);
        // Decoding and memory stay in Java: no native Fresco library is loaded.
        builder.experiment().setNativeCodeDisabled(true);
        // When no config is given, the pipeline's default bitmap config applies.
        if (config.bitmapConfig != null) {
            builder.setBitmapsConfig(config.bitmapConfig);
        }
        DiskCacheConfig.Builder diskCache = DiskCacheConfig.newBuilder(config.context)
                .setCacheEventListener(FrescoConfigHelper.createCacheEventListener(config.diskCache));
        if (config.cacheDir != null) {
            diskCache.setBaseDirectoryPath(config.cacheDir);
        }
        // A size of zero or less keeps Fresco's default; diskCacheMin becomes the maximum size
        // used when the device is low on disk space.
        if (config.diskCacheMax > 0) {
            diskCache.setMaxCacheSize(config.diskCacheMax);
        }
        if (config.diskCacheMin > 0) {
            diskCache.setMaxCacheSizeOnLowDiskSpace(config.diskCacheMin);
        }
        builder.setMainDiskCacheConfig(diskCache.build());
        // Per the ImageDecoder contract, this is where a host decoder takes over network fetching.
        FrescoConfigHelper.applyNetworkFetcher(config, builder);
        // This must come before any use of Fresco.getImagePipeline or
        // Fresco.newDraweeControllerBuilder in the methods below.
        Fresco.initialize(config.context, builder.build(), null, false);
        downloadExecutor = new FixedSizeSerialExecutor(CallerThreadExecutor.getInstance(), config.threadCount);
    }

    @Override
    public LoadRequest load(int id) {
        return new LoadRequest(new Uri.Builder().scheme("res").path(String.valueOf(id)).build());
    }

    @Override
    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    @Override
    public LoadRequest load(ImageSource uri) {
        return new LoadRequest(uri);
    }

    @Override
    public LoadRequest load(File file) {
        return new LoadRequest(Uri.fromFile(file));
    }

    @Override
    public LoadRequest load(String str) {
        return new LoadRequest(Uri.parse(str));
    }

    @Override
    public LoadRequest load(Object object) {
        // Checked in this order, with the string form as the fallback: for example, Integer 5
        // becomes a resource uri, while Long 5 becomes the string "5".
        if (object instanceof Uri) {
            return load((Uri) object);
        }
        if (object instanceof File) {
            return load((File) object);
        }
        if (object instanceof Integer) {
            return load(((Integer) object).intValue());
        }
        if (object instanceof ImageSource) {
            return load((ImageSource) object);
        }
        return load(String.valueOf(object));
    }

    @Override
    public ImageCache getCache() {
        // Each call returns a new FrescoImageCache.
        return new FrescoImageCache();
    }

    static ImageRequest toFrescoRequest(ImageRequest2 request) {
        // Callers treat null as "nothing to load": download returns, and loadBitmap reports
        // failure.
        if (request.uri == null) {
            return null;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(request.uri)
                .setProgressiveRenderingEnabled(request.progressiveLoad)
                .setRequestPriority(toPriority(request.priority))
                .setRotationOptions(request.rotation > 0
                        ? RotationOptions.forceRotation(request.rotation) : RotationOptions.autoRotate());
        // Checks the size again, so a request whose resize flag was set some other way still needs
        // two positive sides.
        if (request.resize && request.width > 0 && request.height > 0) {
            builder.setResizeOptions(new ResizeOptions(request.width, request.height));
        }
        if (!request.cacheEnabled) {
            builder.disableDiskCache();
        }
        // Only one postprocessor fits, so a transformer wins and cropRect is used only when there
        // is none.
        if (request.transformer != null) {
            builder.setPostprocessor(new CustomPostprocessor(request.transformer));
        } else if (request.cropRect != null) {
            builder.setPostprocessor(new CropPostprocessor(request.cropRect));
        }
        return builder.build();
    }

    private static Priority toPriority(Priority2 priority) {
        if (priority == Priority2.HIGH) {
            return Priority.HIGH;
        }
        if (priority == Priority2.LOW) {
            return Priority.LOW;
        }
        return Priority.MEDIUM;
    }

    @Override
    public void display(ImageRequest2 request) {
        ImageView target = request.target;
        // Without a target there is nothing to show, and no listener is called.
        if (target == null) {
            return;
        }
        // A fresh hierarchy is built for every display, carrying this request's placeholders,
        // scale type and rounding.
        GenericDraweeHierarchy hierarchy = HierarchyBuilder.createHierarchy(target, request);
        if (target instanceof SmartImageView) {
            SmartImageView view = (SmartImageView) target;
            view.setHierarchy(hierarchy);
            // The view's own style comes last, over the request's rounding and scale type.
            view.applyRoundedStyle();
            // Passing the current controller lets the builder reuse it for the new request.
            view.setController(buildController(request, view.getController()));
            return;
        }
        // A plain ImageView shows the top drawable of a holder that follows its attach state.
        WeakReference<DraweeHolder<DraweeHierarchy>> holderRef = plainHolders.get(target);
        DraweeHolder<DraweeHierarchy> holder = holderRef == null ? null : holderRef.get();
        // First display into this view: the listener ties the holder to the view's attach state
        // and touch events.
        if (holder == null) {
            holder = DraweeHolder.create((DraweeHierarchy) hierarchy, target.getContext());
            HierarchyBuilder.DraweeHolderListener listener = new HierarchyBuilder.DraweeHolderListener(holder);
            target.addOnAttachStateChangeListener(listener);
            target.setOnTouchListener(listener);
            plainHolders.put(target, new WeakReference<>(holder));
        } else {
            holder.setHierarchy(hierarchy);
        }
        // Plain views get a new controller each time, with no old one to reuse.
        holder.setController(buildController(request, null));
        target.setImageDrawable(holder.getTopLevelDrawable());
        // The attach listener only fires on later changes, so a view that is already attached is
        // attached to the holder here.
        if (target.isAttachedToWindow()) {
            holder.onAttach();
        }
    }

    private static DraweeController buildController(final ImageRequest2 request, DraweeController old) {
        return Fresco.newDraweeControllerBuilder()
                .setOldController(old)
                .setImageRequest(toFrescoRequest(request))
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Called for the final image only; missing image info reports a size of 0
                        // by 0.
                        if (request.displayListener != null) {
                            request.displayListener.onComplete(request.uri,
                                    imageInfo == null ? 0 : imageInfo.getWidth(), imageInfo == null ? 0 : imageInfo.getHeight());
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (request.displayListener != null) {
                            request.displayListener.onFailed(request.uri, throwable);
                        }
                    }
                })
                .build();
    }

    @Override
    public void download(final ImageRequest2 request) {
        ImageRequest frescoRequest = toFrescoRequest(request);
        if (frescoRequest == null) {
            return;
        }
        // Fetches into the disk cache without decoding, so the data source carries no value.
        DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(frescoRequest, null);
        dataSource.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> source) {
                // Only a finished data source counts as complete.
                if (source.isFinished() && request.downloadListener != null) {
                    request.downloadListener.onCompleted(request.uri);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<Void> source) {
                if (request.downloadListener != null) {
                    request.downloadListener.onFailed(request.uri, source.getFailureCause());
                }
            }
        }, request.executor != null ? request.executor : downloadExecutor);
    }

    @Override
    public void loadBitmap(final ImageRequest2 request) {
        ImageRequest frescoRequest = toFrescoRequest(request);
        if (frescoRequest == null) {
            if (request.callback != null) {
                // A request with no uri fails at once with IllegalArgumentException, and the
                // pipeline is never called.
                request.callback.onFailed(new IllegalArgumentException("no uri"));
            }
            return;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(frescoRequest, null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The bitmap is null when the result is not a plain bitmap; onSuccess then gets
                // null.
                if (request.callback != null) {
                    // The pipeline recycles its bitmap once this returns, so the callback gets a copy.
                    request.callback.onSuccess(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                if (request.callback != null) {
                    request.callback.onFailed(source.getFailureCause());
                }
            }
        }, request.executor != null ? request.executor : CallerThreadExecutor.getInstance());
    }

    @Override
    public void trimMemory(int level) {
        // The level is ignored; every memory cache is cleared.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void trimDisk(int level) {
        // The level is ignored; the disk caches are cleared.
        Fresco.getImagePipeline().clearDiskCaches();
    }
}
