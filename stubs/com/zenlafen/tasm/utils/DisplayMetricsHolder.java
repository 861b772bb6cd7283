// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the screen metrics shared by all cards.
package com.zenlafen.tasm.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayMetricsHolder {
    private static DisplayMetrics sScreenDisplayMetrics;

    /**
     * Returns true when the metrics were first taken or changed since the last call.
     */
    public static synchronized boolean updateOrInitDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (sScreenDisplayMetrics != null && sScreenDisplayMetrics.widthPixels == dm.widthPixels
                && sScreenDisplayMetrics.heightPixels == dm.heightPixels
                && sScreenDisplayMetrics.density == dm.density) {
            return false;
        }
        sScreenDisplayMetrics = new DisplayMetrics();
        sScreenDisplayMetrics.setTo(dm);
        return true;
    }

    public static DisplayMetrics getScreenDisplayMetrics() {
        return sScreenDisplayMetrics;
    }
}
