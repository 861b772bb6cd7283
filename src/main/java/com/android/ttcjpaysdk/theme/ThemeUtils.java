/*
 * Turns theme values into color ints, either from ThemeManager's stored config or from the current
 * context theme attributes.
 */
package com.android.ttcjpaysdk.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public final class ThemeUtils {
    /**
     * Any missing config, missing link text style or unparsable string falls through to the catch
     * and returns "#F85959".
     */
    public static int getErrorColor() {
        int defaultColor = Color.parseColor("#F85959");
        try {
            String toastTextColorStr = ThemeManager.getInstance().getThemeConfig().linkTextStyle.textColor;
            return Color.parseColor(toastTextColorStr);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * TypedArray is recycled once the color is read; -1 comes back when the attribute is not set
     * or not a color.
     */
    public static int getThemeColor(Context context, int attr) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        int attributeResourceId = typedArray.getColor(0, -1);
        typedArray.recycle();
        return attributeResourceId;
    }
}
