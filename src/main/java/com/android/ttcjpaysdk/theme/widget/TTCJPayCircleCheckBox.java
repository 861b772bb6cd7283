/*
 * Draws a round check mark whose filled background uses the theme's checkbox color, falling back
 * to "#f85959". The inner CheckBox only shows the state. setChecked keeps the check mark and the
 * background in step, and the view starts out checked.
 */
package com.android.ttcjpaysdk.theme.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.theme.ThemeManager;

public class TTCJPayCircleCheckBox extends FrameLayout {
    private View container;

    private CheckBox checkBox;

    private int themeColor = Color.parseColor("#f85959");

    public TTCJPayCircleCheckBox(Context context) {
        super(context);
        initView(context);
    }

    public TTCJPayCircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TTCJPayCircleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * With a non-null root, inflate attaches the layout and returns that root, so container is
     * this view itself and its background color is this view's background.
     */
    private void initView(Context context) {
        try {
            String bgColor = ThemeManager.getInstance().getThemeConfig().checkBoxStyle.bgColor;
            themeColor = Color.parseColor(bgColor);
        } catch (Exception ignored) {
        }
        container = LayoutInflater.from(context).inflate(R.layout.layout_circle_check_box, this);
        checkBox = container.findViewById(R.id.ttcjpay_check_box);
        // Being non-clickable, the inner CheckBox leaves taps to the enclosing view and changes
        // only through setChecked.
        checkBox.setClickable(false);
        container.setBackgroundColor(themeColor);
        this.setChecked(true);
    }


    /**
     * Unchecked clears the background to fully transparent instead of drawing a different color.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        if (checked) {
            container.setBackgroundColor(themeColor);
        } else {
            container.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

}
