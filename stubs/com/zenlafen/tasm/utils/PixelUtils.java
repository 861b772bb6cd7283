// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): dp to px.
package com.zenlafen.tasm.utils;

import android.content.res.Resources;

public class PixelUtils {
    public static float dipToPx(float dip) {
        return dip * Resources.getSystem().getDisplayMetrics().density;
    }
}
