/*
 * Numeric helpers for camera setup: clamping, membership, conversion of platform sizes, size
 * selection by aspect ratio and area, and display rotation in degrees. The selection methods treat
 * ratios within 0.01 as equal; findBestSize then prefers the closest area while selectSizeByRatio
 * prefers the largest.
 */
package com.ss.android.ttvecamera;

import android.content.Context;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机用到的取值与尺寸选择。
 */
public class MathUtils {

    public static int clamp(int value, int min, int max) {
        // If min exceeds max, min wins: clamp(5, 10, 0) returns 10.
        return Math.max(min, Math.min(max, value));
    }

    /** 对焦坐标限制在 [-1000, 1000] */
    public static int clampArea(int value) {
        return clamp(value, -1000, 1000);
    }

    public static boolean contains(int[] values, int value) {
        if (values == null) {
            return false;
        }
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    public static List<CameraSize> toCameraSizes(List<Size> sizes) {
        List<CameraSize> list = new ArrayList<>();
        // A null input yields an empty list, never null.
        if (sizes != null) {
            for (Size size : sizes) {
                list.add(new CameraSize(size.getWidth(), size.getHeight()));
            }
        }
        return list;
    }

    /**
     * 与期望尺寸比例最接近、其次面积最接近的尺寸；列表为空时返回期望尺寸。
     */
    public static CameraSize findBestSize(List<CameraSize> sizes, CameraSize expected) {
        // A null or empty list, or an expected size that is null or not valid, returns expected
        // unchanged, possibly null.
        if (sizes == null || sizes.isEmpty() || expected == null || !expected.isValid()) {
            return expected;
        }
        float ratio = (float) expected.width / expected.height;
        CameraSize best = null;
        float bestRatioDiff = Float.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        for (CameraSize size : sizes) {
            float ratioDiff = Math.abs((float) size.width / size.height - ratio);
            long areaDiff = Math.abs((long) size.width * size.height - (long) expected.width * expected.height);
            // Trace with expected 1280x720: 1920x1080 is taken first at ratio diff 0, 1280x960 is
            // skipped at diff 0.44, then 1280x720 wins the tie with area diff 0 against 1152000.
            if (ratioDiff < bestRatioDiff - 0.01f || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01f && areaDiff < bestAreaDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestAreaDiff = areaDiff;
            }
        }
        return best;
    }

    public static CameraSize selectPreviewSize(List<CameraSize> sizes, CameraSize expected) {
        return findBestSize(sizes, expected);
    }

    public static CameraSize selectSize(List<CameraSize> sizes, CameraSize expected) {
        CameraSize size = findBestSize(sizes, expected);
        // Maps a null result to a 0x0 size, so callers never receive null.
        return size != null ? size : new CameraSize();
    }

    public static CameraSize selectSizeByRatio(List<CameraSize> sizes, float ratio) {
        CameraSize best = null;
        for (CameraSize size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            // Among ratios within 0.01 of the closest, the larger area wins: for ratio 4:3,
            // 640x480 then 1600x1200 yields 1600x1200; an empty list returns null.
            if (best == null || diff < Math.abs((float) best.width / best.height - ratio) - 0.01f
                    || (diff <= Math.abs((float) best.width / best.height - ratio) + 0.01f
                    && (long) size.width * size.height > (long) best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    /**
     * 与预览比例相同、面积最接近当前拍照尺寸的尺寸。
     */
    public static CameraSize selectPictureSize(List<CameraSize> sizes, CameraSize preview, CameraSize picture) {
        CameraSize target = picture != null && picture.isValid() ? picture : preview;
        float ratio = (float) preview.width / preview.height;
        List<CameraSize> sameRatio = new ArrayList<>();
        for (CameraSize size : sizes) {
            if (Math.abs((float) size.width / size.height - ratio) <= 0.01f) {
                sameRatio.add(size);
            }
        }
        // If no size matches the preview ratio within 0.01, all sizes are searched; e.g. preview
        // 1280x720 and picture 1920x1080 over 4000x3000, 3840x2160 and 1920x1080 pick 1920x1080.
        return selectSize(sameRatio.isEmpty() ? sizes : sameRatio, target);
    }

    /** 屏幕旋转角度：0、90、180、270 */
    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // ROTATION_0 and any other value map to 0.
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
