// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): float clean-up for view properties.
package com.zenlafen.tasm.utils;

public class FloatUtils {
    /**
     * NaN and infinities become 0 so they never reach a view property.
     */
    public static float sanitizeFloatPropertyValue(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 0f;
        }
        return value;
    }
}
