// Stand-in for Huawei CameraKit (a device SDK): one camera's info. Facing 0 is front, 1 is back.
package com.huawei.camera.camerakit;

public class CameraInfo {
    private final int facingType;

    public CameraInfo(int facingType) {
        this.facingType = facingType;
    }

    public int getFacingType() {
        return facingType;
    }
}
