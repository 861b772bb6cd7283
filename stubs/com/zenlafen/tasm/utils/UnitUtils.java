// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): CSS length units to px.
package com.zenlafen.tasm.utils;

public class UnitUtils {
    /**
     * "10px" and plain numbers are dp converted to px, "rem"/"em" scale the root or own font size,
     * "vw"/"vh" the root size, and "%" gives the fraction (50% is 0.5).
     */
    public static float toPx(String value, float rootFontSize, float fontSize, float rootWidth, float rootHeight) {
        String v = value.trim();
        if (v.endsWith("%")) {
            return Float.parseFloat(v.substring(0, v.length() - 1)) / 100f;
        }
        if (v.endsWith("rpx")) {
            return Float.parseFloat(v.substring(0, v.length() - 3)) * rootWidth / 750f;
        }
        if (v.endsWith("px")) {
            return PixelUtils.dipToPx(Float.parseFloat(v.substring(0, v.length() - 2)));
        }
        if (v.endsWith("rem")) {
            return Float.parseFloat(v.substring(0, v.length() - 3)) * rootFontSize;
        }
        if (v.endsWith("em")) {
            return Float.parseFloat(v.substring(0, v.length() - 2)) * fontSize;
        }
        if (v.endsWith("vw")) {
            return Float.parseFloat(v.substring(0, v.length() - 2)) * rootWidth / 100f;
        }
        if (v.endsWith("vh")) {
            return Float.parseFloat(v.substring(0, v.length() - 2)) * rootHeight / 100f;
        }
        return PixelUtils.dipToPx(Float.parseFloat(v));
    }
}
