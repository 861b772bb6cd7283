/*
 * Gives a bitmap for a url from BitmapCacheUtils at once when it is cached. Otherwise it enqueues
 * a GET on NetworkClient2's OkHttp client, decodes the body, caches the bitmap and posts it to the
 * main thread. A cache hit calls back on the caller's thread. A network failure, an undecodable
 * body or an empty input gives no callback.
 */
package com.android.ttcjpaysdk.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.util.BitmapCacheUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads pay-type icons by url: from the bitmap cache, or fetched once and cached. The callback runs
 * on the main thread and only for a picture that could be decoded.
 */
public final class ImageLoader {
    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap);
    }

    public static final class Manager {
        /**
         * The one shared instance; its handler is tied to the main looper whatever thread first
         * loads the class.
         */
        private static final Manager INSTANCE = new Manager();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public static Manager getInstance() {
            return INSTANCE;
        }

        public void loadImage(final String url, final ImageCallback callback) {
            if (TextUtils.isEmpty(url) || callback == null) {
                return;
            }
            Bitmap cached = BitmapCacheUtils.getBitmap(url);
            if (cached != null) {
                callback.onImageLoaded(cached);
                return;
            }
            try {
                // Request.Builder.url throws IllegalArgumentException for a url OkHttp cannot
                // parse, which the catch below absorbs.
                NetworkClient2.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // decodeStream gives null for bytes that are not an image, and that skips
                        // both the cache and the callback.
                        final Bitmap bitmap = response.body() == null ? null : BitmapFactory.decodeStream(response.body().byteStream());
                        response.close();
                        if (bitmap != null) {
                            BitmapCacheUtils.putBitmap(url, bitmap);
                            // Two loads of the same uncached url both fetch, and the later one
                            // overwrites the cache entry.
                            mainHandler.post(() -> callback.onImageLoaded(bitmap));
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
                // not an http(s) url
            }
        }
    }

    private ImageLoader() {
    }
}
