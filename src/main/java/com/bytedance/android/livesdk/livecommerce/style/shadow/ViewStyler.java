package com.bytedance.android.livesdk.livecommerce.style.shadow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The shadow under a product row's cover: a dark gradient fading upwards.
 */
public final class ViewStyler {
    private ViewStyler() {
    }

    public static void applyShadow(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        view.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0x66000000, 0x00000000}));
    }
}
