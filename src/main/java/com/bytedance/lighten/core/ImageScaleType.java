package com.bytedance.lighten.core;

/**
 * How an image is fitted into its view.
 */
public enum ImageScaleType {
    FIT_XY,
    FIT_START,
    FIT_END,
    FIT_CENTER,
    CENTER,
    CENTER_CROP,
    CENTER_INSIDE,
    FOCUS_CROP
}
