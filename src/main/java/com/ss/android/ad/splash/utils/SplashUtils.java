/*
 * Small view helpers: a null-tolerant visibility setter and a dp-to-pixel conversion.
 */
package com.ss.android.ad.splash.utils;

import android.content.Context;
import android.view.View;

public final class SplashUtils {

    /**
     * 允许传入 null（视图尚未绑定时）。
     */
    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static float dpToPx(Context context, float dp) {
        // Scales by screen density, e.g. 10 dp at density 3.0 gives 30 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
