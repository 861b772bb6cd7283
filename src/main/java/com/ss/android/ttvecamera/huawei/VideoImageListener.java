/*
 * Image-available listener for the video ImageReader built in configureSizes; it keeps its camera
 * and ignores each callback.
 */
package com.ss.android.ttvecamera.huawei;

import android.media.ImageReader;

final class VideoImageListener implements ImageReader.OnImageAvailableListener {

    final HuaweiCamera camera;

    VideoImageListener(HuaweiCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
    }
}
