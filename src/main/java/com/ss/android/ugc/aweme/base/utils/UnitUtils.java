package com.ss.android.ugc.aweme.base.utils;

import android.content.res.Resources;

/**
 * dp 与像素换算（按系统屏幕密度）
 */
public class UnitUtils {
    public static float dp2px(double dp) {
        return (float) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
