// Stand-in for Huawei CameraKit (a device SDK): the phone's camera service. The stand-in device has a back camera "0" (sensor 90) and a
// front camera "1" (sensor 270); cameras can be taken away with setCameras for a device without any.
package com.huawei.camera.camerakit;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class CameraKit {
    private static CameraKit instance;
    private static String[] cameraIds = {"0", "1"};
    public final List<CameraDeviceCallback> deviceCallbacks = new ArrayList<>();
    public Mode lastMode;

    public static String getKitVersion(Context context) {
        // Answers the fixed version 1.0.0 here, while the real CameraKit reports the version of
        // the kit on the phone.
        return "1.0.0";
    }

    public static synchronized CameraKit getInstance(Context context) {
        if (instance == null) {
            instance = new CameraKit();
        }
        return instance;
    }

    public static void setCameras(String... ids) {
        cameraIds = ids;
    }

    public String[] getCameraIdList() {
        return cameraIds.clone();
    }

    public CameraInfo getCameraInfo(String cameraId) {
        return "1".equals(cameraId) ? new CameraInfo(0) : new CameraInfo(1);
    }

    public int[] getSupportedModes(String cameraId) {
        return new int[]{1, 5};
    }

    public void createMode(String cameraId, int modeType, ModeStateCallback callback, Handler handler) {
        boolean known = false;
        for (String id : cameraIds) {
            known |= id.equals(cameraId);
        }
        if (!known) {
            handler.post(() -> callback.onCreateFailed(cameraId, modeType, -2));
            return;
        }
        Mode mode = new Mode(cameraId, modeType, callback, handler);
        lastMode = mode;
        handler.post(() -> callback.onCreated(mode));
    }

    public ModeCharacteristics getModeCharacteristics(String cameraId, int modeType) {
        return new ModeCharacteristics("1".equals(cameraId) ? 270 : 90);
    }

    public void registerCameraDeviceCallback(CameraDeviceCallback callback, Handler handler) {
        if (!deviceCallbacks.contains(callback)) {
            deviceCallbacks.add(callback);
        }
    }

    public void unregisterCameraDeviceCallback(CameraDeviceCallback callback) {
        deviceCallbacks.remove(callback);
    }
}
