/*
 * Static helpers for a camera-based OCR screen: screen size and density conversion, bitmap tinting
 * and rotation, turning a raw camera frame into a rotated and downscaled JPEG, building the result
 * JSON, and reporting analytics events. The class holds no state of its own; screen and dimension
 * helpers read the window manager or resources of the passed Context, while the frame and event
 * helpers read the application context and observer held by CashierManager. Both camera probes
 * open the camera through openCamera and, when it opened, close it through releaseCamera, so each
 * open and release is reported to PrivacyApiDetector.
 */
package com.android.ttcjpayocr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.android.ttcjpayocr.CameraOrientationHelper;
import com.android.ttcjpayocr.OcrConfig;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.PrivacyApiDetector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class DeviceUtils {

    // The bounds are fixed at -1000 and 1000; min and max are not used.
    public static int clamp(int value, int min, int max) {
        // For example clamp(1500, 0, 10) returns 1000 and clamp(-5, 0, 10) returns -5.
        if (value < -1000) {
            return -1000;
        } else {
            return value > 1000 ? 1000 : value;
        }
    }

    public static int getScreenWidth(Context context) {
        int width = 0;
        if (context == null) {
            return width;
        }
        // A null Context returns 0 above instead of reaching the window service.
        WindowManager windowManager = (WindowManager) SystemServiceLocator.getSystemService(context, "window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        return width;
    }

    public static int dipToPx(Context context, float dip) {
        int px = 0;
        if (context == null) {
            return px;
        }
        float value = TypedValue.applyDimension(1, dip, context.getResources().getDisplayMetrics());
        // The cast truncates toward zero, so 10 dip at density 2.625 gives 26.25 and then 26.
        px = (int) value;
        return px;
    }

    public static Bitmap tintBitmap(Bitmap source, int color) {
        Bitmap result = null;
        if (source == null) {
            return result;
        }
        result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // SRC_IN keeps the source's alpha and replaces its colour, so opaque pixels take the given
        // colour and transparent ones stay transparent.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
        return result;
    }

    public static String buildResultJson(String type, String result, String croppedImage) {
        String json = null;

        // If building the object throws, the method returns null.
        try {
            JSONObject object = new JSONObject();
            object.put("type", type);
            object.put("result", result);
            object.put("cropped_img", croppedImage);
            json = object.toString();
        } catch (Exception e) {
        }

        return json;
    }

    public static void reportEvent(String event, Map<String, String> extraParams) {
        // Keys are merged in layers: common params first, then the JSON in OcrConfig extraParams,
        // then the caller's map, so a later layer overwrites an earlier one for the same key.
        Map params = PayCommonUtils.buildCommonParams(CashierManager.getInstance().appContext, null);

        try {
            JSONObject commonParams = new JSONObject(OcrConfig.getInstance().extraParams);
            Iterator keys = commonParams.keys();

            // If parsing or a getString fails partway, keys already copied stay and the rest are
            // skipped.
            while (keys.hasNext()) {
                String key = (String) keys.next();
                params.put(key, commonParams.getString(key));
            }
        } catch (Exception e) {
        }

        if (extraParams != null) {
            params.putAll(extraParams);
        }

        // With no observer registered the event is dropped.
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent(event, params);
        }

    }

    public static boolean isCameraUsable() {
        Camera camera = null;

        boolean usable;
        try {
            // Round-tripping the parameters makes the probe fail when the camera cannot be opened
            // or configured; any exception gives false.
            camera = openCamera();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            usable = true;
        } catch (Exception e) {
            usable = false;
        }

        // The camera is released whenever it was opened, even when the probe failed, and a failing
        // release does not change the result.
        if (camera != null) {
            try {
                releaseCamera(camera);
            } catch (Exception e) {
            }
        }

        return usable;
    }

    public static int getScreenHeight(Context context) {
        int height = 0;
        if (context == null) {
            return height;
        }
        // Same lookup as getScreenWidth, reading heightPixels instead.
        WindowManager windowManager = (WindowManager) SystemServiceLocator.getSystemService(context, "window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        return height;
    }

    public static byte[] nv21ToJpeg(byte[] data, int width, int height, int unused) {
        YuvImage yuvImage = new YuvImage(data, 17, width, height, (int[]) null);
        ByteArrayOutputStream yuvStream = new ByteArrayOutputStream();
        int maxSide = 720;
        int quality = 50;
        Rect rect = new Rect(0, 0, width, height);
        // The frame is first compressed at quality 50 so BitmapFactory can decode it below.
        yuvImage.compressToJpeg(rect, quality, yuvStream);
        byte[] jpegBytes = yuvStream.toByteArray();

        try {
            yuvStream.close();
        } catch (IOException e) {
        }

        // The frame is turned by the current display rotation from CameraOrientationHelper.
        int rotation = CameraOrientationHelper.getRotation(CashierManager.getInstance().appContext);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
        if (bitmap != null) {
            int longSide = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate((float) rotation);
            float scale = 1.0F;
            // longSide becomes the larger of width and height; for a 1920x1080 frame it is 1920,
            // so scale is 720/1920 = 0.375 and the result is 720x405 before rotation, or 405x720
            // after a 90 degree turn.
            if (bitmapHeight > longSide) {
                longSide = bitmapHeight;
            }

            // Scale down so that the longer side does not exceed maxSide
            if (longSide > maxSide) {
                scale = (float) maxSide / (float) longSide;
            }

            // A frame whose longer side is at most 720 keeps scale 1.0 and is only rotated.
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CompressFormat format = CompressFormat.JPEG;
        int outputQuality = 100;
        // The already reduced image is written again at full quality 100.
        bitmap.compress(format, outputQuality, outputStream);
        return outputStream.toByteArray();
    }

    public static Bitmap rotateBitmap90(Bitmap source, int unused) {
        Bitmap result = null;
        if (source == null) {
            return result;
        }
        Matrix matrix = new Matrix();
        float degrees = 90.0F;
        float pivotX = (float) source.getWidth() / 2.0F;
        float pivotY = (float) source.getHeight() / 2.0F;
        // Rotating 90 degrees about the centre leaves a translation of (w/2 + h/2, h/2 - w/2) in
        // the matrix, which the next steps read back.
        matrix.setRotate(degrees, pivotX, pivotY);
        float sourceHeight = (float) source.getHeight();
        float[] values = new float[9];
        matrix.getValues(values);
        float translateX = values[2];
        float translateY = values[5];
        // Move the rotated image back to the origin
        float dx = sourceHeight - translateX;
        float dy = 0.0F - translateY;
        // After this translation the total mapping is (x, y) to (h - y, x); for a 400x300 source
        // the top-left pixel lands at (300, 0), the top-right corner of the 300x400 output.
        matrix.postTranslate(dx, dy);
        // Width and height are swapped so the rotated image fits exactly.
        Bitmap rotated = Bitmap.createBitmap(source.getHeight(), source.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(rotated);
        canvas.drawBitmap(source, matrix, paint);
        return rotated;
    }

    // Reads the camera's hidden permission flag; assumes permission when it cannot be read.
    public static boolean hasCameraPermission() {
        boolean hasPermission;
        Camera camera = null;
        try {
            camera = openCamera();
            // Reflection on a private field of the Camera instance; a missing field, a null camera
            // or a failed open all end in the catch and yield true.
            Field field = camera.getClass().getDeclaredField("mHasPermission");
            field.setAccessible(true);
            hasPermission = ((Boolean) field.get(camera)).booleanValue();
        } catch (Exception e) {
            hasPermission = true;
        }

        if (camera != null) {
            try {
                releaseCamera(camera);
            } catch (Exception e) {
            }
        }

        return hasPermission;
    }

    public static Point getScreenSize(Context context) {
        if (context == null) {
            return null;
        }
        Display display = ((WindowManager) SystemServiceLocator.getSystemService(context, "window")).getDefaultDisplay();
        Point size = new Point();
        int sdkInt = Build.VERSION.SDK_INT;
        // Display.getSize is used from SDK 13 on; older versions fall back to getWidth and
        // getHeight. Unlike the width and height helpers, a null Context returns null here.
        if (sdkInt >= 13) {
            display.getSize(size);
        } else {
            int displayWidth = display.getWidth();
            int displayHeight = display.getHeight();
            size.set(displayWidth, displayHeight);
        }

        return size;
    }

    private static Camera openCamera() {
        // Camera.open opens the first back-facing camera and returns null when there is none, so
        // the callers' following calls throw and fall into their catch blocks.
        Camera camera = Camera.open();
        PrivacyApiDetector.reportApiCall(camera, Camera.class, new Object[0], false, 100100, "android.hardware.Camera.open()");
        return camera;
    }

    private static void releaseCamera(Camera camera) {
        // The camera is released before the release is reported, so an exception from release
        // skips the report.
        camera.release();
        PrivacyApiDetector.reportApiCall((Object) null, camera, new Object[0], false, 100101, "android.hardware.Camera.release()");
    }
}
