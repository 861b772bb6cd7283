/*
 * Draws a rounded stroked frame and places itself over a given rectangle using FrameLayout
 * margins, so it only lands correctly inside a FrameLayout whose coordinates the rectangle uses.
 */
package com.bytedance.android.livesdk.livecommerce.view.guide;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;

/**
 * Outlines the guided view: a frame over its rectangle in the guide container.
 */
public class GuideCouponView extends View {
    public GuideCouponView(Context context) {
        super(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(LiveCommerceUtils.dip2Px(context, 2), 0xFFFE2C55);
        frame.setCornerRadius(LiveCommerceUtils.dip2Px(context, 4));
        setBackground(frame);
    }

    public void setData(Rect rect) {
        // Width and height come straight from the rect, so an empty rect gives a zero-size frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        setLayoutParams(params);
    }
}
