// Stand-in for Huawei CameraKit (a device SDK): a mode's output configuration.
package com.huawei.camera.camerakit;

import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class ModeConfig {
    public static class Builder {
        ActionDataCallback dataCallback;
        ActionStateCallback stateCallback;
        Handler handler;
        public final List<Surface> previewSurfaces = new ArrayList<>();
        public final List<Surface> videoSurfaces = new ArrayList<>();
        public Size captureSize;
        public int captureFormat;

        public Builder setDataCallback(ActionDataCallback callback, Handler handler) {
            dataCallback = callback;
            this.handler = handler;
            return this;
        }

        public Builder setStateCallback(ActionStateCallback callback, Handler handler) {
            stateCallback = callback;
            this.handler = handler;
            return this;
        }

        public Builder addPreviewSurface(Surface surface) {
            previewSurfaces.add(surface);
            return this;
        }

        public Builder addCaptureImage(Size size, int format) {
            captureSize = size;
            captureFormat = format;
            return this;
        }

        public Builder addVideoSurface(Surface surface) {
            videoSurfaces.add(surface);
            return this;
        }
    }
}
