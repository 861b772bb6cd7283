/*
 * Renders a text button with a left-to-right gradient background and rounded corners, using the
 * theme's button colors, text color and corner radius when they parse and built-in defaults
 * otherwise. Theme values are read once in initView; setEnabled rebuilds the background on each
 * state change, using either the theme's disabled colors or the enabled colors at reduced alpha.
 */
package com.android.ttcjpaysdk.theme.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.ttcjpaysdk.theme.ThemeManager;
import com.android.ttcjpaysdk.util.DisplayUtils;

public class TTCJPayCustomButton extends AppCompatTextView {
    private Context context;

    private int startColor = Color.parseColor("#f85959");
    private int endColor = Color.parseColor("#f85959");
    private int textColor = Color.parseColor("#ffffff");
    /**
     * Corner radius in dp, converted to pixels only when a gradient is built.
     */
    private int corner = 5;
    private float disableAlpha = 0.5f;
    /**
     * -1 marks a disabled color the theme did not supply.
     */
    private int disabledStartColor = -1;
    private int disabledEndColor = -1;

    private GradientDrawable background;

    public TTCJPayCustomButton(Context context) {
        super(context);
        initView(context);
    }

    public TTCJPayCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TTCJPayCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Replaces the alpha byte and keeps the RGB bytes; alpha is clamped to 0..255. Example: alpha
     * 0.5 gives (int)127.5 = 127, so 0xFFF85959 becomes 0x7FF85959. Adding works like OR because
     * the alpha and RGB bits never overlap.
     */
    private static int withAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * All eight radii are the same, so every corner gets an equal circular rounding of cornerPx.
     */
    private GradientDrawable createGradient(int startColor, int endColor, int corner) {
        int cornerPx = DisplayUtils.dipToPx(context, corner);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setCornerRadii(new float[]{cornerPx, cornerPx, cornerPx, cornerPx, cornerPx,
                cornerPx, cornerPx, cornerPx});
        return drawable;
    }

    /**
     * Each group is in its own try so one bad value does not stop the rest. Within a group, a
     * color parsed before a failing one keeps its new value, for example a valid start color with
     * a bad end color.
     */
    private void applyThemeColors() {
        try {
            ThemeManager.ButtonStyle buttonStyle = ThemeManager.getInstance().getThemeConfig().buttonStyle;
            this.startColor = Color.parseColor(buttonStyle.startBgColor);
            this.endColor = Color.parseColor(buttonStyle.endBgColor);
        } catch (Exception ignored) {
        }
        try {
            String buttonTextColorStr = ThemeManager.getInstance().getThemeConfig().buttonStyle.buttonTextColor;
            textColor = Color.parseColor(buttonTextColorStr);
        } catch (Exception ignored) {
        }
        try {
            String cornerStr = ThemeManager.getInstance().getThemeConfig().buttonStyle.corner;
            corner = Integer.parseInt(cornerStr);
        } catch (Exception ignored) {
        }
        try {
            ThemeManager.ButtonStyle buttonStyle = ThemeManager.getInstance().getThemeConfig().buttonStyle;
            this.disabledStartColor = Color.parseColor(buttonStyle.disableStartColor);
            this.disabledEndColor = Color.parseColor(buttonStyle.disableEndColor);
        } catch (Exception ignored) {
        }
    }

    /**
     * The context must be stored before createGradient runs, because that method converts dp with
     * it.
     */
    private void initView(Context context) {
        this.context = context;
        applyThemeColors();
        setTextColor(textColor);
        background = createGradient(startColor, endColor, corner);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackgroundDrawable(background);
        } else {
            this.setBackground(background);
        }
        // Re-applies the current enabled state so a button that starts disabled gets the disabled
        // background instead of the one set above.
        setEnabled(isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            background = createGradient(startColor, endColor, corner);
        } else {
            // The alpha-reduced enabled colors are used only when both disabled colors are still
            // -1; otherwise the two disabled colors are used as they are.
            if (disabledStartColor == -1 && disabledEndColor == -1) {
                background = createGradient(withAlpha(disableAlpha, startColor), withAlpha(disableAlpha, endColor), corner);
            } else {
                background = createGradient(disabledStartColor, disabledEndColor, corner);
            }
        }
        // setBackground exists only from API 16, so older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackgroundDrawable(background);
        } else {
            this.setBackground(background);
        }
    }

}
