// Stand-in for Huawei CameraKit (a device SDK): camera availability events.
package com.huawei.camera.camerakit;

public abstract class CameraDeviceCallback {
    public void onCameraAvailable(String cameraId) {
    }

    public void onCameraUnavailable(String cameraId) {
    }

    public void onCameraAccessPrioritiesChanged(String cameraId) {
    }

    public void onTorchModeChanged(String cameraId, boolean enabled) {
    }

    public void onTorchModeUnavailable(String cameraId) {
    }
}
