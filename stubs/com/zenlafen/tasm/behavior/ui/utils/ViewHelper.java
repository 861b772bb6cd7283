// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): view helpers.
package com.zenlafen.tasm.behavior.ui.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewHelper {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
