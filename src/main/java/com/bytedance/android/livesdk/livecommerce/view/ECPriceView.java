package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A price: the currency sign followed by the amount text.
 */
public class ECPriceView extends AppCompatTextView {
    public ECPriceView(Context context) {
        this(context, null);
    }

    public ECPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(0xFFFE2C55);
    }

    public void setPriceText(String price) {
        setText(price == null || price.isEmpty() ? "" : "¥" + price);
    }

    /** An ended product's price shows grey. */
    public void setAvailable(boolean available) {
        setTextColor(available ? 0xFFFE2C55 : 0xFFB0B1B5);
    }
}
