/*
 * Decides whether the camera permission is usable. When no availability source is set, it probes
 * the hardware instead of asking the system: it opens the front camera (or the only camera), reads
 * an mHasPermission flag by reflection when the camera's class declares one, and releases the
 * camera once done. Camera opens and releases are reported to PrivacyDetectionReporter. Each
 * method first consults PatchProxy, and when the result reports isSupported, that result is
 * returned and the body is skipped.
 */
package com.bytedance.android.livesdk.permission2;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;

import com.bytedance.android.livesdk.permission.config.PermissionConfig;
import com.bytedance.android.livesdk.permission.status.PermissionAvailability;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.PrivacyDetectionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;

public final class CameraChecker implements PermissionVerifier {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * While null, isGranted probes the hardware. Once set, it decides the answer together with
     * PermissionConfig.
     */
    private static PermissionAvailability cameraStatus;

    /**
     * Walks camera ids in order and opens the first front-facing one, or id 0 when the device has
     * a single camera. The first match ends the search: a failed open or a failed parameter round
     * trip returns null rather than trying later ids. Example: a back camera at id 0 and a front
     * camera at id 1 means id 0 is skipped and id 1 is opened. With two back cameras and no front
     * camera, the result is null.
     */
    private static Camera openCamera(int facing) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{1}, null, changeQuickRedirect, true, 36373);
        if (result.isSupported) {
            return (Camera) result.result;
        }
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int cameraId = 0; cameraId < numberOfCameras; cameraId++) {
            CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            Camera camera = null;
            // Only the front camera is tried, or the single camera when there is just one.
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT || numberOfCameras == 1) {
                try {
                    ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                    PatchProxyResult openResult = PatchProxy.proxy(new Object[]{Integer.valueOf(cameraId)}, null, changeQuickRedirect2, true, 36369);
                    if (!openResult.isSupported) {
                        camera = Camera.open(cameraId);
                        PrivacyDetectionReporter.reportApiCall(camera, Camera.class, new Object[]{Integer.valueOf(cameraId)}, false, 100100, "android.hardware.Camera.open(int)");
                    } else {
                        camera = (Camera) openResult.result;
                    }
                } catch (RuntimeException e) {
                    return null;
                }
                if (camera != null) {
                    try {
                        // Writing the camera's own parameters back fails on a camera that opened
                        // but cannot be driven. On that failure it is released so it is not left
                        // held.
                        camera.setParameters(camera.getParameters());
                        return camera;
                    } catch (RuntimeException e) {
                        try {
                            releaseCamera(camera);
                        } catch (Exception releaseError) {
                            return null;
                        }
                        return null;
                    }
                }
                // Reached only when a hook supplied a null camera; the loop does not continue to
                // later ids.
                return null;
            }
        }
        return null;
    }

    /**
     * Releases the camera and reports the release; the camera must not be used after this call.
     */
    private static void releaseCamera(Camera camera) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (!PatchProxy.proxy(new Object[]{camera}, null, changeQuickRedirect, true, 36374).isSupported) {
            camera.release();
            PrivacyDetectionReporter.reportApiCall(null, camera, new Object[0], false, 100101, "android.hardware.Camera.release()");
        }
    }

    /**
     * Returns false when no camera could be opened, and true when the class has no mHasPermission
     * field or the field cannot be read. Otherwise it returns that field's value. In each of these
     * cases the opened camera is released before returning.
     */
    public static boolean hasCameraPermission() {
        Field field;
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36371);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Camera camera = openFrontCamera();
        if (camera == null) {
            return false;
        }
        try {
            // getDeclaredField searches only the runtime class of the camera object, not its
            // superclasses, so a field declared higher up counts as missing and gives true.
            field = camera.getClass().getDeclaredField("mHasPermission");
        } catch (NoSuchFieldException e) {
            field = null;
        }
        if (field == null) {
            releaseCamera(camera);
            return true;
        }
        try {
            // Access is forced because the field need not be public.
            field.setAccessible(true);
            return field.getBoolean(camera);
        } catch (IllegalAccessException e) {
            return true;
        } finally {
            // Runs after the field has been read, so the value is returned only after the camera
            // is released.
            releaseCamera(camera);
        }
    }

    /**
     * Converts any exception escaping openCamera into null, so callers only need a null check.
     */
    private static Camera openFrontCamera() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36375);
        if (result.isSupported) {
            return (Camera) result.result;
        }
        try {
            return openCamera(1);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Ignores the permission name. A second static hook keyed on the context alone can answer
     * first. After that, a null cameraStatus triggers a live probe through hasCameraPermission. A
     * set status grants only when PermissionConfig is enabled and the status reports available.
     */
    @Override // com.bytedance.android.livesdk.permission2.PermissionVerifier
    public final boolean isGranted(Context context, String permission) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission}, this, changeQuickRedirect, false, 36370);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
        PatchProxyResult contextResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect2, true, 36372);
        if (contextResult.isSupported) {
            return (Boolean) contextResult.result;
        }
        if (cameraStatus == null) {
            return hasCameraPermission();
        }
        if (PermissionConfig.getInstance().isEnabled() && cameraStatus.isAvailable()) {
            return true;
        }
        return false;
    }
}
