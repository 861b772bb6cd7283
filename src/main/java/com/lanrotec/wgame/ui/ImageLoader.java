package com.lanrotec.wgame.ui;

/**
 * Loads an ImageRequest2 into its target view; the host game SDK supplies the implementation.
 */
public interface ImageLoader {

    void load(ImageRequest2 request);

    void load(ImageRequest2 request, ImageLoadCallback callback);

    interface ImageLoadCallback {
        void onSuccess();

        void onFailure(Throwable error);
    }
}
