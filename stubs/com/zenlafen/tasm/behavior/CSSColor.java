// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): CSS colour values of keyframes.
package com.zenlafen.tasm.behavior;

import com.zenlafen.tasm.utils.ColorUtils;

public class CSSColor {
    /**
     * The colour as ARGB, or 1 when the value is no colour.
     */
    public static int getColor(String value) {
        return ColorUtils.isValid(value) ? ColorUtils.parse(value) : 1;
    }
}
