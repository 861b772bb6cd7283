// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): measure modes of the layout core.
package com.zenlafen.tasm.behavior.shadow;

import android.view.View;

public class MeasureMode {
    public static final int UNDEFINED = 0;
    public static final int EXACTLY = 1;
    public static final int AT_MOST = 2;

    public static int fromMeasureSpec(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return EXACTLY;
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            return AT_MOST;
        }
        return UNDEFINED;
    }
}
