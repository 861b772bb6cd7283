/*
 * Translates a rounding type into Fresco's rounding method: OVERLAY_COLOR maps to itself, and
 * every other value, including null, falls back to BITMAP_ONLY.
 */
package com.bytedance.lighten.loader;

import com.bytedance.lighten.core.RingerModeMonitor.RoundingType;
import com.facebook.drawee.generic.RoundingParams;

/**
 * Maps between RoundingType and Fresco RoundingMethod
 */
final class RoundingMethodMapper {

    static RoundingParams.RoundingMethod toRoundingMethod(RoundingType type) {
        if (type == RoundingType.OVERLAY_COLOR) {
            return RoundingParams.RoundingMethod.OVERLAY_COLOR;
        }
        return RoundingParams.RoundingMethod.BITMAP_ONLY;
    }
}
