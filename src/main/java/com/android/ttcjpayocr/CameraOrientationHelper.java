/*
 * Subtracts the display's rotation from the back camera sensor's mounting angle and wraps the
 * result into 0 to 359, the angle the preview needs.
 */
package com.android.ttcjpayocr;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.android.ttcjpayocr.util.SystemServiceLocator;

/**
 * Degrees the back camera's picture must be turned to stand upright on the current display.
 */
public final class CameraOrientationHelper {
    private CameraOrientationHelper() {
    }

    public static int getRotation(Context context) {
        // A null context or a missing window service leaves the display rotation at 0, so the
        // result is then the sensor orientation alone.
        int degrees = 0;
        if (context != null) {
            WindowManager windowManager = (WindowManager) SystemServiceLocator.getSystemService(context, Context.WINDOW_SERVICE);
            if (windowManager != null) {
                switch (windowManager.getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                    default:
                        degrees = 0;
                }
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        } catch (RuntimeException e) {
            // When the camera info cannot be read, a sensor orientation of 90 is assumed; with the
            // display at 270 this gives (90 - 270 + 360) % 360 = 180.
            return (90 - degrees + 360) % 360;
        }
        // Adding 360 keeps the difference non-negative before the modulo: sensor 90 with the
        // display at 180 gives (90 - 180 + 360) % 360 = 270.
        return (info.orientation - degrees + 360) % 360;
    }
}
