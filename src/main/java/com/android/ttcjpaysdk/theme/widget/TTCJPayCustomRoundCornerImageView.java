/*
 * Shows an image view filled with a solid color taken from the theme's checkbox color, or
 * "#f85959" when none parses. The look of the corners comes from TTCJPayRoundCornerImageView.
 * Detaching from the window also hands the view to LancetHelper after the parent's handling.
 */
package com.android.ttcjpaysdk.theme.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.ttcjpaysdk.theme.ThemeManager;
import com.android.ttcjpaysdk.view.TTCJPayRoundCornerImageView;
import com.ss.android.ugc.aweme.lancet.LancetHelper;

public class TTCJPayCustomRoundCornerImageView extends TTCJPayRoundCornerImageView {
    private int themeColor = Color.parseColor("#f85959");

    public TTCJPayCustomRoundCornerImageView(Context context) {
        super(context);
        initView(context);
    }

    public TTCJPayCustomRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TTCJPayCustomRoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The drawable is set once at construction, so a theme stored later does not change an
     * existing view.
     */
    private void initView(Context context) {
        try {
            String bgColor = ThemeManager.getInstance().getThemeConfig().checkBoxStyle.bgColor;
            themeColor = Color.parseColor(bgColor);
        } catch (Exception ignored) {
        }
        Drawable drawable = new ColorDrawable(themeColor);
        this.setImageDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the parent's detach handling.
        LancetHelper.onImageViewDetached(this);
    }
}
