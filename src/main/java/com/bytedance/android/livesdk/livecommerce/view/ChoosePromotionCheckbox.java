/*
 * A round text view with three looks, each set by one method that records the state and replaces
 * the background with a new circle drawable. The constructor starts it unchecked.
 */
package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The rank check of a selectable product row: the rank number on a filled circle when chosen, an
 * empty ring when not, a grey ring for an ended product.
 */
public class ChoosePromotionCheckbox extends AppCompatTextView {
    public static final int STATE_UNCHECKED = 0;
    public static final int STATE_CHECKED = 1;
    public static final int STATE_INVALID = 2;
    private int state = STATE_UNCHECKED;

    public ChoosePromotionCheckbox(Context context) {
        this(context, null);
    }

    public ChoosePromotionCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setUnchecked();
    }

    /**
     * Shows rank exactly as given, with no range check, on a filled circle.
     */
    public void setChecked(int rank) {
        state = STATE_CHECKED;
        setText(String.valueOf(rank));
        setTextColor(0xFFFFFFFF);
        setBackground(circle(0xFFFE2C55, 0xFFFE2C55));
    }

    public void setUnchecked() {
        state = STATE_UNCHECKED;
        setText("");
        // The fill is fully transparent, so only the ring shows.
        setBackground(circle(0x00000000, 0xFF8A8B91));
    }

    public void setInvalid() {
        state = STATE_INVALID;
        setText("");
        setBackground(circle(0xFFE0E0E0, 0xFFBDBDBD));
    }

    public int getState() {
        return state;
    }

    private GradientDrawable circle(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fill);
        // The stroke is one dp rounded to whole pixels: density 2.75 gives 3 px and 2.0 gives 2
        // px.
        drawable.setStroke(Math.round(getResources().getDisplayMetrics().density), stroke);
        return drawable;
    }
}
