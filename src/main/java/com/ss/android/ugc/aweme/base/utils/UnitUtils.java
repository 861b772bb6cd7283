package com.ss.android.ugc.aweme.base.utils;

import android.content.res.Resources;

/**
 * dp 与像素换算（按系统屏幕密度）
 */
public class UnitUtils {
    public static int dp2px(double dp) {
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
