// Stand-in for Huawei CameraKit (a device SDK): what a camera supports in a mode.
package com.huawei.camera.camerakit;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ModeCharacteristics {
    final int sensorOrientation;

    ModeCharacteristics(int sensorOrientation) {
        this.sensorOrientation = sensorOrientation;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(CameraCharacteristics.Key<T> key) {
        if (CameraCharacteristics.SENSOR_ORIENTATION.equals(key)) {
            return (T) Integer.valueOf(sensorOrientation);
        }
        return null;
    }

    /**
     * Gives the same three sizes whatever the camera or requested type, while the real kit lists
     * what the camera hardware supports.
     */
    public List<Size> getSupportedPreviewSizes(Class<?> type) {
        return Arrays.asList(new Size(1920, 1080), new Size(1280, 720), new Size(640, 480));
    }

    public List<Size> getSupportedCaptureSizes(int format) {
        return Arrays.asList(new Size(3840, 2160), new Size(1920, 1080), new Size(1600, 1200));
    }

    public Map<Integer, List<Size>> getSupportedVideoSizes(Class<?> type) {
        return Collections.singletonMap(30, Arrays.asList(new Size(1920, 1080), new Size(1280, 720)));
    }

    public int[] getSupportedAutoFocus() {
        return new int[]{2, 3};
    }

    public int[] getSupportedFlashMode() {
        return new int[]{0, 1, 2, 3};
    }

    public int[] getSupportedFaceDetection() {
        return new int[]{0, 1};
    }

    public float[] getSupportedZoom() {
        return new float[]{1f, 10f};
    }
}
