// Stand-in for Huawei CameraKit (a device SDK): captured image data.
package com.huawei.camera.camerakit;

import android.media.Image;
import android.util.Size;

public abstract class ActionDataCallback {
    public void onImageAvailable(Mode mode, int type, Image image) {
    }

    public void onThumbnailAvailable(Mode mode, int type, Size size, byte[] data) {
    }
}
