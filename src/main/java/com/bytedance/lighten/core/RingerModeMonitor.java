package com.bytedance.lighten.core;

/**
 * Holder of the rounding kinds an image request can ask for.
 */
public final class RingerModeMonitor {

    /**
     * BITMAP_ONLY rounds the bitmap itself; OVERLAY_COLOR paints the corners with a colour.
     */
    public enum RoundingType {
        BITMAP_ONLY,
        OVERLAY_COLOR
    }

    private RingerModeMonitor() {
    }
}
