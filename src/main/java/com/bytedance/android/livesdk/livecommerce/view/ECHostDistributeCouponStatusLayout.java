/*
 * Holds one centred text button whose text, colours and enabled flag the show methods rewrite each
 * time. A tap calls the distribute listener.
 */
package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.android.livesdk.R;

/**
 * The right part of a coupon card: the distribute button, or the sold-out / unavailable state.
 */
public class ECHostDistributeCouponStatusLayout extends FrameLayout {
    private final TextView button;
    private DistributeClickListener listener;

    public interface DistributeClickListener {
        void onDistributeClick();
    }

    public ECHostDistributeCouponStatusLayout(Context context) {
        this(context, null);
    }

    public ECHostDistributeCouponStatusLayout(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        // 8 dp truncated to whole pixels: density 2.75 gives 22 px on each side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The listener is read at tap time and may be null. Only an enabled button, left by
        // showDistributeButton, reacts to taps.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDistributeClick();
            }
        });
    }

    /** primary: the filled button style (the action to take now); otherwise an outlined one. */
    public void showDistributeButton(String text, boolean primary) {
        button.setText(text);
        button.setEnabled(true);
        button.setTextColor(primary ? Color.WHITE : Color.parseColor("#FFFE2C55"));
        button.setBackgroundResource(primary ? R.drawable.ttlive_ec_button_primary : R.drawable.ttlive_ec_button_outline);
    }

    public void showSoldOut() {
        showDisabled(getContext().getString(R.string.ttlive_ec_coupon_sold_out));
    }

    public void showUnavailable() {
        showDisabled(getContext().getString(R.string.ttlive_ec_coupon_unavailable));
    }

    /**
     * Disabling the button stops taps from reaching the listener while the sold-out or unavailable
     * text shows.
     */
    private void showDisabled(String text) {
        button.setText(text);
        button.setEnabled(false);
        button.setTextColor(Color.parseColor("#80161823"));
        button.setBackgroundResource(R.drawable.ttlive_ec_button_outline);
    }

    /**
     * Alpha is separate from the show methods: none of them resets it, so a value set here stays
     * across state changes.
     */
    public void setDistributeCouponButtonAlpha(float alpha) {
        button.setAlpha(alpha);
    }

    public void setDistributeClickListener(DistributeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live button, so changes a caller makes to it are overwritten by the next show
     * call.
     */
    public TextView getButton() {
        return button;
    }
}
