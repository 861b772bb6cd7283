package com.bytedance.android.xr.business.floatwindow

/**
 * How the movable window sits in its parent.
 */
enum class RelativeState {
    FULL_SCREEN,
    FLOATING
}
