// Stand-in for the DMT UI library: press effect (alpha while pressed).
package com.bytedance.ies.dmt.ui.util;

import android.view.View;

public class ClickEffectHelper {
    public static void attach(View view) {
        view.setOnTouchListener((v, event) -> {
            v.setAlpha(event.getAction() == android.view.MotionEvent.ACTION_DOWN ? 0.5f : 1f);
            return false;
        });
    }
}
