// Stand-in for Huawei CameraKit (a device SDK): an opened camera in one mode. Callbacks come on the handler given to createMode/the builder.
package com.huawei.camera.camerakit;

import android.graphics.Rect;
import android.os.Handler;

public class Mode {
    final String cameraId;
    final int type;
    final ModeStateCallback stateCallback;
    final Handler handler;
    final ModeConfig.Builder builder = new ModeConfig.Builder();
    public boolean previewing;
    public boolean released;
    public float zoom = 1f;
    public Rect focusRegion;
    public int flashMode = -1;
    public boolean faceDetection;

    Mode(String cameraId, int type, ModeStateCallback stateCallback, Handler handler) {
        this.cameraId = cameraId;
        this.type = type;
        this.stateCallback = stateCallback;
        this.handler = handler;
    }

    public ModeConfig.Builder getModeConfigBuilder() {
        return builder;
    }

    public void configure() {
        handler.post(() -> {
            if (builder.previewSurfaces.isEmpty()) {
                stateCallback.onConfigureFailed(this, -1);
            } else {
                stateCallback.onConfigured(this);
            }
        });
    }

    /**
     * This stub only sets the flag and posts one preview callback, so no frames reach the added
     * preview surfaces, unlike a real camera.
     */
    public void startPreview() {
        previewing = true;
        if (builder.stateCallback != null) {
            builder.handler.post(() -> builder.stateCallback.onPreview(this, 1, new ActionStateCallback.PreviewResult()));
        }
    }

    public void stopPreview() {
        previewing = false;
    }

    public void release() {
        released = true;
        previewing = false;
        handler.post(() -> stateCallback.onReleased(this));
    }

    /** 0 for a ratio in the camera's range, else -1. */
    public int setZoom(float ratio) {
        if (ratio < 1f || ratio > 10f) {
            return -1;
        }
        zoom = ratio;
        return 0;
    }

    public int setFocus(int type, Rect region) {
        focusRegion = region;
        if (builder.stateCallback != null) {
            builder.handler.post(() -> builder.stateCallback.onFocus(this, 2, new ActionStateCallback.FocusResult(region)));
        }
        return 0;
    }

    public int setFlashMode(int mode) {
        flashMode = mode;
        return 0;
    }

    public int setFaceDetection(int type, boolean enable) {
        faceDetection = enable;
        if (enable && builder.stateCallback != null) {
            builder.handler.post(() -> builder.stateCallback.onFaceDetection(this, 1, new ActionStateCallback.FaceDetectionResult(new Rect[0])));
        }
        return 0;
    }
}
