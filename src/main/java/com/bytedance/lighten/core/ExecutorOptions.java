package com.bytedance.lighten.core;

/**
 * Rounding options of one request (corner radius or circle, border, overlay colour).
 */
public final class ExecutorOptions {
    public boolean roundAsCircle;
    public float cornersRadius;
    public float borderWidth;
    public int borderColor;
    public int overlayColor;
    public RingerModeMonitor.RoundingType roundingType = RingerModeMonitor.RoundingType.BITMAP_ONLY;
}
