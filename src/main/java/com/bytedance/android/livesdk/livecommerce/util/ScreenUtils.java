/*
 * Gives the screen width and height in pixels, read from the context's resource display metrics.
 */
package com.bytedance.android.livesdk.livecommerce.util;

import android.content.Context;

public final class ScreenUtils {
    public static com.meituan.robust.ChangeQuickRedirect patchRedirect;
    private ScreenUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
