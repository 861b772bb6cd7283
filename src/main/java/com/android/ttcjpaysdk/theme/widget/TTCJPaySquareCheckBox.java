/*
 * Implements a square check box that toggles itself on tap and paints its background in the
 * theme's checkbox color when checked, or "#f85959" when none parses. Touches are intercepted at
 * this view, so the click listener on the inflated container drives toggling. The listener is told
 * the new value before setChecked applies it. The view starts unchecked.
 */
package com.android.ttcjpaysdk.theme.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.theme.ThemeManager;
import com.android.ttcjpaysdk.util.DisplayUtils;

public class TTCJPaySquareCheckBox extends FrameLayout {
    /**
     * Mirrors the last value passed to setChecked and is what a tap flips.
     */
    public boolean checked;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }


    private View container;
    private CheckBox checkBox;
    private FrameLayout checkBackground;
    private int checkedColor = Color.parseColor("#f85959");

    public OnCheckedChangeListener onCheckedChangeListener;

    public TTCJPaySquareCheckBox(Context context) {
        super(context);
        initView(context);
    }

    public TTCJPaySquareCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TTCJPaySquareCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        try {
            String toastTextColorStr = ThemeManager.getInstance().getThemeConfig().checkBoxStyle.bgColor;
            checkedColor = Color.parseColor(toastTextColorStr);
        } catch (Exception ignored) {
        }
        // With a non-null root, inflate returns this view, so the click listener, layout params
        // and padding below all apply to the check box itself.
        container = LayoutInflater.from(context).inflate(R.layout.layout_square_check_box, this);
        checkBox = container.findViewById(R.id.ttcjpay_check_box);
        checkBackground = container.findViewById(R.id.ttcjpay_check_bg);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before setChecked, so during the callback the public checked
                // field still holds the old value and the argument holds the new one.
                if (TTCJPaySquareCheckBox.this.onCheckedChangeListener != null) {
                    TTCJPaySquareCheckBox.this.onCheckedChangeListener.onCheckedChanged(!checked);
                }
                setChecked(!checked);
            }
        });
        // Eight dp of padding on every side around the visible box.
        int padding = DisplayUtils.dipToPx(context, 8);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.setPadding(padding, padding, padding, padding);
        // Programmatic setChecked never calls the listener; only taps do.
        this.setChecked(false);
    }

    // Children never receive touches; the whole view toggles via the container's click listener.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Unchecked leaves the square's background fully transparent.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        if (checked) {
            checkBackground.setBackgroundColor(checkedColor);
        } else {
            checkBackground.setBackgroundColor(Color.parseColor("#00000000"));
        }
        this.checked = checked;
    }

    /**
     * Replaces any earlier listener; passing null stops notifications while taps still toggle the
     * view.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

}
