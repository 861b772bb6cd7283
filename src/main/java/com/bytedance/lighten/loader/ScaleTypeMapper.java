/*
 * Translates the library's scale types into Fresco's ScalingUtils.ScaleType, one name to the same
 * name, with CENTER_CROP for any value the switch does not list.
 */
package com.bytedance.lighten.loader;

import com.bytedance.lighten.core.ImageScaleType;
import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Maps between ImageScaleType and Fresco ScaleType
 */
final class ScaleTypeMapper {

    /**
     * Returned for constants the switch does not list, so a new ImageScaleType value crops to
     * center instead of failing.
     */
    private static final ScalingUtils.ScaleType defaultScaleType = ScalingUtils.ScaleType.CENTER_CROP;

    /**
     * Convert ImageScaleType to Fresco ScaleType
     *
     * @param scaleType ImageScaleType to convert
     * @return Fresco ScaleType
     */
    public static ScalingUtils.ScaleType toScaleType(ImageScaleType scaleType) {
        // A switch on an enum throws NullPointerException for a null argument, so callers must
        // pass a non-null type.
        switch (scaleType) {
            case FIT_XY:
                return ScalingUtils.ScaleType.FIT_XY;
            case FIT_START:
                return ScalingUtils.ScaleType.FIT_START;
            case FIT_END:
                return ScalingUtils.ScaleType.FIT_END;
            case FIT_CENTER:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case CENTER:
                return ScalingUtils.ScaleType.CENTER;
            case CENTER_CROP:
                return ScalingUtils.ScaleType.CENTER_CROP;
            case CENTER_INSIDE:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            case FOCUS_CROP:
                return ScalingUtils.ScaleType.FOCUS_CROP;
            default:
                return defaultScaleType;
        }
    }
}
