/*
 * A text view for a coupon's discount amount.
 */
package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A coupon's discount (amount off) on its left part.
 */
public class ECDiscountView extends AppCompatTextView {
    public ECDiscountView(Context context) {
        this(context, null);
    }

    public ECDiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This overload takes scaled pixels, so the text follows the user's font-size setting.
        setTextSize(18);
    }
}
