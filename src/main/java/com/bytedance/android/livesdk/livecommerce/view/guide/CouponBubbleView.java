/*
 * A rounded guide bubble that places itself inside a FrameLayout container. show records the guide
 * type and sets the text. It then measures the bubble with no constraints and sets margins that
 * centre it horizontally on x, with its top edge at y.
 */
package com.bytedance.android.livesdk.livecommerce.view.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;

/**
 * A guide bubble of the coupon sheet: its text, centred under the point (x, y) of its container;
 * the type names the guide ("coupon_detail", "end_coupon").
 */
public class CouponBubbleView extends TextView {
    /**
     * Lets the code holding the bubble tell which guide it is showing.
     */
    public String type;

    public CouponBubbleView(Context context) {
        super(context);
        int padding = LiveCommerceUtils.dip2Px(context, 8);
        setPadding(padding, padding, padding, padding);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6161823);
        background.setCornerRadius(padding);
        setBackground(background);
    }

    public void show(int x, int y, String text, String type) {
        this.type = type;
        setText(text);
        // A spec of 0 is UNSPECIFIED in both directions, so the measured width is the text's
        // natural width, which is needed before layout to centre the bubble.
        measure(0, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Half the width left of x, clamped at 0: x 100 with width 80 gives 60, while x 20 gives 0
        // rather than -20, so near the left edge the bubble starts at the edge instead of being
        // centred.
        params.leftMargin = Math.max(0, x - getMeasuredWidth() / 2);
        params.topMargin = y;
        setLayoutParams(params);
    }
}
