// Stand-in for Huawei CameraKit (a device SDK): action states (take picture, face detection, focus, preview).
package com.huawei.camera.camerakit;

import android.graphics.Rect;

public abstract class ActionStateCallback {
    public void onTakePicture(Mode mode, int state, TakePictureResult result) {
    }

    public void onFaceDetection(Mode mode, int state, FaceDetectionResult result) {
    }

    public void onFocus(Mode mode, int state, FocusResult result) {
    }

    public void onPreview(Mode mode, int state, PreviewResult result) {
    }

    public static class TakePictureResult {
    }

    public static class FaceDetectionResult {
        private final Rect[] faces;

        public FaceDetectionResult(Rect[] faces) {
            this.faces = faces;
        }

        public Rect[] getFaces() {
            return faces;
        }
    }

    public static class FocusResult {
        public final Rect region;

        public FocusResult(Rect region) {
            this.region = region;
        }
    }

    public static class PreviewResult {
    }
}
