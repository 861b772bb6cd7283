/*
 * Fetches images through the Fresco pipeline for a bridge caller, in two ways. fetchImage accepts
 * only http and https urls: it prefetches the encoded image into the disk cache and reports its
 * absolute file path in a "filePath" map. If the file is not on disk yet, the callback is parked
 * in mPendingResults, and the disk-cache listener registered in the constructor settles it when
 * the write for that cache key succeeds or fails. loadByNative decodes a bitmap at a requested
 * size and keeps a cloned reference under the caller's key in loadContexts until
 * releaseNativeCache closes it and evicts the url from memory.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.flutter.vessel.bridge.api.image.LoadCallback;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.datasource.FirstAvailableDataSourceSupplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapReferenceDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.JsonObject;
import com.ss.android.image.TTCacheEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class DefaultImage {
    /**
     * Shared by fetchDecodeImage and fetchEncodedImage, so every data-source callback from either
     * runs on the main looper.
     */
    private static final MainThreadExecutor sMainThreadExecutor = new MainThreadExecutor();

    /**
     * The disk-cache listener posts through this handler, so mPendingResults is scanned and
     * changed on the main looper, the same thread that fetchNetwork's subscriber uses to add to
     * it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private TTCacheEventListener.OnDiskCacheListener mOnDiskCacheListener;
    /**
     * Keyed by the key given to loadByNative; each value owns a cloned bitmap reference until
     * releaseNativeCache closes it.
     */
    public Map<String, LoadContext> loadContexts = new HashMap<>();
    /**
     * Callbacks whose fetch finished before the image file could be found in a disk cache; an
     * entry leaves the list only when the listener sees a write for an equal cache key.
     */
    public LinkedList<PendingResult> mPendingResults = new LinkedList<>();

    public DefaultImage(Context context) {
        // Keeps the application context instead of the passed one, which may be shorter-lived.
        mContext = context.getApplicationContext();
        mOnDiskCacheListener = new TTCacheEventListener.OnDiskCacheListener() {
            @Override
            public void onWriteException(final CacheKey cacheKey) {
                final Map<String, Object> res = new HashMap<>();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPendingResults.isEmpty()) {
                            return;
                        }
                        // Matches are collected first and removed after the loop, since removing
                        // from mPendingResults while iterating over it would throw
                        // ConcurrentModificationException.
                        List<PendingResult> needRemovePendingResults = new LinkedList<>();
                        for (PendingResult pendingResult : mPendingResults) {
                            // Every pending result whose key equals the failed key gets the error,
                            // so duplicate requests for one image all fail together.
                            if (pendingResult.mCacheKey.equals(cacheKey)) {
                                pendingResult.mCallBack.onError(new IllegalStateException("can not handle image cache"));
                                needRemovePendingResults.add(pendingResult);
                            }
                        }
                        mPendingResults.removeAll(needRemovePendingResults);
                    }
                });
            }

            @Override
            public void onWriteSuccess(final CacheKey cacheKey) {
                final Map<String, Object> res = new HashMap<>();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPendingResults.isEmpty()) {
                            return;
                        }
                        List<PendingResult> needRemovePendingResults = new LinkedList<>();
                        for (PendingResult pendingResult : mPendingResults) {
                            if (pendingResult.mCacheKey.equals(cacheKey)) {
                                // The file is looked up again after the write; if neither disk
                                // cache yields a file-backed resource, the pending callback gets
                                // an error instead of a path.
                                File imageFile = getCachedImageOnDisk(cacheKey);
                                if (imageFile != null) {
                                    // One map is filled once per match and passed to each matching
                                    // callback, so all of them receive the same map instance.
                                    res.put("filePath", imageFile.getAbsolutePath());//绝对路径
                                    pendingResult.mCallBack.onResult(res);
                                } else {
                                    pendingResult.mCallBack.onError(new IllegalStateException("can not get cached image file"));
                                }
                                needRemovePendingResults.add(pendingResult);
                            }
                        }
                        mPendingResults.removeAll(needRemovePendingResults);
                    }
                });
            }

        };
        // Registration happens once per instance, so each DefaultImage receives every disk write
        // event and checks it against its own pending list.
        TTCacheEventListener.getInstance().registerOnDiskCacheListener(mOnDiskCacheListener);
    }

    /**
     * Always returns a one-element array; the element is null when the url is null or empty.
     */
    private static ImageRequest[] createImageRequests(String url) {
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        }

        ImageRequest[] imageRequests = new ImageRequest[1];
        imageRequests[0] = uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).build();

        return imageRequests;
    }

    /**
     * A zero dimension takes the value of the other one: width 200 with height 0 gives a 200x200
     * resize, and 0 with 0 stays 0x0.
     */
    private static void fetchDecodeImage(String url, int width, int height, DataSubscriber<CloseableReference<CloseableImage>> subscriber) {
        Uri uri = Uri.parse(url);
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);

        int resizeW = width != 0 ? width : height;
        int resizeH = height != 0 ? height : width;

        ImageRequest imageRequest = imageRequestBuilder.setResizeOptions(ResizeOptions.forDimensions(resizeW, resizeH)).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(imageRequest, null);
        dataSource.subscribe(subscriber, sMainThreadExecutor);
    }

    /**
     * Builds one supplier per request. Each supplier prefetches to the disk cache at high priority
     * and wraps the resulting Void source so that its result is the ImageRequest itself.
     * FirstAvailableDataSourceSupplier then takes the first source that yields a result; with the
     * single request built here, it is just that source.
     */
    private static void fetchEncodedImage(String url, final DataSubscriber<ImageRequest> subscriber) {
        final ImageRequest[] imageRequests = createImageRequests(url);

        List<Supplier<DataSource<ImageRequest>>> dataSourceSuppliers = new LinkedList<>();
        for (int i = 0; i < imageRequests.length; i++) {
            final int idx = i;
            Supplier<DataSource<ImageRequest>> supplier = new Supplier<DataSource<ImageRequest>>() {
                @Override
                public DataSource<ImageRequest> get() {
                    DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(
                            imageRequests[idx],
                            null,
                            Priority.HIGH);
                    return new CustomResultDataSource<ImageRequest, Void>(dataSource, imageRequests[idx]) {
                        @Override
                        public boolean hasResult() {
                            // The prefetch source carries no value, so whether there is a result
                            // is decided by a synchronous disk-cache lookup for the same request.
                            return Fresco.getImagePipeline().isInDiskCacheSync(imageRequests[idx]);
                        }
                    };
                }
            };
            dataSourceSuppliers.add(supplier);
        }

        FirstAvailableDataSourceSupplier.create(dataSourceSuppliers).get().subscribe(subscriber, sMainThreadExecutor);
    }

    private void fetchNetwork(final String url, JsonObject parameters, final Calls.RCallBack<Map> callBack) {
        final Map<String, Object> res = new HashMap<>();
        fetchEncodedImage(url, new BaseDataSubscriber<ImageRequest>() {
            @Override
            protected void onFailureImpl(DataSource<ImageRequest> dataSource) {
                callBack.onError(dataSource.getFailureCause());
            }

            @Override
            protected void onNewResultImpl(DataSource<ImageRequest> dataSource) {
                // A result that is not final, or has no request, is reported as an error rather
                // than waited on.
                if (!dataSource.isFinished() || dataSource.getResult() == null) {
                    callBack.onError(new IllegalStateException("image fetch error"));
                    return;
                }
                ImageRequest imageRequest = dataSource.getResult();
                File imageFile = getCachedImageOnDisk(imageRequest);
                if (imageFile != null) {
                    res.put("filePath", imageFile.getAbsolutePath());//绝对路径
                    callBack.onResult(res);
                } else {
                    // not on disk yet; answered once the disk cache write finishes
                    CacheKey cacheKey = Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(imageRequest, null);
                    // The key is built exactly as getCachedImageOnDisk(ImageRequest) builds it, so
                    // the listener's cacheKey can match it with equals.
                    mPendingResults.add(new PendingResult(cacheKey, callBack));
                }
            }
        });
    }

    /**
     * Pairs a disk cache key with the callback that is waiting for that key's file path.
     */
    static class PendingResult {
        CacheKey mCacheKey;
        Calls.RCallBack<Map> mCallBack;

        PendingResult(CacheKey cacheKey, Calls.RCallBack<Map> callBack) {
            this.mCacheKey = cacheKey;
            this.mCallBack = callBack;
        }
    }

    public void fetchImage(JsonObject parameters, Calls.RCallBack<Map> callBack) {
        String url = parameters.get("url").getAsString();
        int startIdx = url.indexOf("://");
        String scheme = url.substring(0, startIdx);
        switch (scheme) {
            case "http":
            case "https":
                fetchNetwork(url, parameters, callBack);
                break;
            // Schemes other than http and https are reported to callBack as an error.
            default:
                callBack.onError(new IllegalStateException("unsupported image url scheme"));
                break;
        }
    }


    /**
     * Adapts a subscriber of R so that it can listen to a DataSource of D. Each event is forwarded
     * with the wrapping result source instead of the inner one, so the subscriber reads its result
     * through that wrapper.
     */
    static class CustomResultDataSubscriber<R, D> implements DataSubscriber<D> {
        private DataSubscriber<R> mDataSubscriber;
        private DataSource<R> mResultDataSource;

        CustomResultDataSubscriber(DataSubscriber<R> dataSubscriber, DataSource<R> resultDataSource) {
            this.mDataSubscriber = dataSubscriber;
            this.mResultDataSource = resultDataSource;
        }

        @Override
        public void onNewResult(DataSource<D> dataSource) {
            this.mDataSubscriber.onNewResult(this.mResultDataSource);
        }

        @Override
        public void onFailure(DataSource<D> dataSource) {
            this.mDataSubscriber.onFailure(this.mResultDataSource);
        }

        @Override
        public void onCancellation(DataSource<D> dataSource) {
            this.mDataSubscriber.onCancellation(this.mResultDataSource);
        }

        @Override
        public void onProgressUpdate(DataSource<D> dataSource) {
            this.mDataSubscriber.onProgressUpdate(this.mResultDataSource);
        }
    }

    /**
     * Delegates progress, failure, completion and closing to the inner source, but reports a
     * result value fixed at construction. fetchEncodedImage uses this to turn a Void prefetch into
     * a source of the ImageRequest.
     */
    static class CustomResultDataSource<R, D> implements DataSource<R> {

        private DataSource<D> mDataSource;
        private R mResult;

        CustomResultDataSource(DataSource<D> dataSource, R result) {
            this.mDataSource = dataSource;
            this.mResult = result;
        }

        @Override
        public boolean close() {
            return this.mDataSource.close();
        }

        @Override
        public Map<String, Object> getExtras() {
            return this.mDataSource.getExtras();
        }

        @Override
        public Throwable getFailureCause() {
            return this.mDataSource.getFailureCause();
        }

        @Override
        public float getProgress() {
            return this.mDataSource.getProgress();
        }

        @Override
        public R getResult() {
            // Returned whatever the inner source holds, so it is non-null even before the prefetch
            // finishes; callers check isFinished as well.
            return this.mResult;
        }

        @Override
        public boolean hasFailed() {
            return this.mDataSource.hasFailed();
        }

        @Override
        public boolean hasMultipleResults() {
            return this.mDataSource.hasMultipleResults();
        }

        @Override
        public boolean hasResult() {
            return this.mDataSource.hasResult();
        }

        @Override
        public boolean isClosed() {
            return this.mDataSource.isClosed();
        }

        @Override
        public boolean isFinished() {
            return this.mDataSource.isFinished();
        }

        @Override
        public void subscribe(DataSubscriber<R> dataSubscriber, Executor executor) {
            // Passes this wrapper as the result source so subscribers see the fixed result and the
            // hasResult override.
            this.mDataSource.subscribe(new CustomResultDataSubscriber<>(dataSubscriber, this), executor);
        }
    }

    /**
     * Looks in the main disk cache first and falls back to the small-image cache only when the
     * main one lacks the key. A file is returned only for file-backed resources; a null key, a
     * miss in both caches or another resource type gives null.
     */
    public static File getCachedImageOnDisk(CacheKey cacheKey) {
        File localFile = null;
        if (cacheKey != null) {
            ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
            FileCache mainFileCache = factory.getMainFileCache();
            FileCache smallImageFileCache = factory.getSmallImageFileCache();
            BinaryResource resource = null;
            if (mainFileCache != null && mainFileCache.hasKey(cacheKey)) {
                resource = mainFileCache.getResource(cacheKey);
            } else if (smallImageFileCache != null && smallImageFileCache.hasKey(cacheKey)) {
                resource = smallImageFileCache.getResource(cacheKey);
            }
            if (resource instanceof FileBinaryResource) {
                localFile = ((FileBinaryResource) resource).getFile();
            }
        }
        return localFile;
    }

    public static File getCachedImageOnDisk(ImageRequest imageRequest) {
        if (imageRequest != null) {
            CacheKey cacheKey = Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(imageRequest, null);
            return getCachedImageOnDisk(cacheKey);
        }
        return null;
    }

    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1, then closes both
     * streams and returns the collected bytes; an empty stream gives an empty array.
     */
    private static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * The url is kept alongside the bitmap reference so that releaseNativeCache can evict the same
     * uri from the memory cache.
     */
    static class LoadContext {
        String url;
        CloseableReference<Bitmap> bitmapCloseableReference;

        LoadContext(String url, CloseableReference<Bitmap> bitmapCloseableReference) {
            this.url = url;
            this.bitmapCloseableReference = bitmapCloseableReference;
        }
    }

    /**
     * On failure the callback gets onLoadFail with the key; a null reference or bitmap returns
     * without calling the callback at all.
     */
    public void loadByNative(final String url, final int width, final int height, final float scale, final LoadCallback callback, final String key) {
        fetchDecodeImage(url, width, height, new BaseBitmapReferenceDataSubscriber() {
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onLoadFail(key);
            }

            @Override
            protected void onNewResultImpl(CloseableReference<Bitmap> reference) {
                if (reference == null) {
                    return;
                }
                Bitmap bitmap = reference.get();
                if (bitmap == null) {
                    return;
                }
                // keep a cloned reference so the bitmap stays alive until releaseNativeCache
                loadContexts.put(key, new LoadContext(url, reference.clone()));
                callback.onLoadSuccess(key, bitmap);
            }
        });
    }

    public void releaseNativeCache(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // An empty token or a token with no stored context does nothing.
        LoadContext loadContext = loadContexts.get(token);
        if (loadContext == null) {
            return;
        }
        if (loadContext.bitmapCloseableReference != null) {
            // Closing the stored clone gives up this class's hold on the bitmap before the entry
            // is dropped and the uri is evicted.
            loadContext.bitmapCloseableReference.close();
        }
        loadContexts.remove(token);
        // Evicting by uri drops memory-cached entries for that url, so a later loadByNative for it
        // has to go back through the pipeline.
        Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(loadContext.url));
    }

    /**
     * Runs DefaultImage's data-source callbacks on the main thread.
     */
    static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Already on the main looper the command runs inline, with no extra post; from any
            // other thread it is queued on the main handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                handler.post(command);
            }
        }
    }
}
