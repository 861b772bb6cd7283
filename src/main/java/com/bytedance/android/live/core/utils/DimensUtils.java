package com.bytedance.android.live.core.utils;

import android.content.res.Resources;

/**
 * Pixel / dp conversion with the device's display density.
 */
public final class DimensUtils {
    private DimensUtils() {
    }

    public static float pxToDp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
