/*
 * Writes a request's rounding options onto the given RoundingParams in place and returns that same
 * object.
 */
package com.bytedance.lighten.loader;

import com.bytedance.lighten.core.ExecutorOptions;
import com.facebook.drawee.generic.RoundingParams;

/**
 * Copies a request's rounding options onto Fresco RoundingParams.
 */
final class RoundingParamsHelper {

    static RoundingParams applyOptions(RoundingParams params, ExecutorOptions options) {
        params.setRoundAsCircle(options.roundAsCircle);
        // A radius of zero or less leaves the params' existing corner radius unchanged; the same
        // holds for border width below.
        if (options.cornersRadius > 0) {
            params.setCornersRadius(options.cornersRadius);
        }
        if (options.borderWidth > 0) {
            params.setBorder(options.borderColor, options.borderWidth);
        }
        params.setRoundingMethod(RoundingMethodMapper.toRoundingMethod(options.roundingType));
        // The overlay colour applies only to OVERLAY_COLOR rounding; other rounding types leave it
        // unset.
        if (options.roundingType == com.bytedance.lighten.core.RingerModeMonitor.RoundingType.OVERLAY_COLOR) {
            params.setOverlayColor(options.overlayColor);
        }
        return params;
    }
}
