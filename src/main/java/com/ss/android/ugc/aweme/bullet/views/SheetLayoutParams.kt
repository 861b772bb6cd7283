package com.ss.android.ugc.aweme.bullet.views

/**
 * Animated sheet settings. A tap outside animates the sheet down out of the screen when
 * animateOnClick (cancelOnTouchOutside) is set.
 */
data class SheetLayoutParams(
    val animateOnClick: Boolean = true,
    val isHeightChallenged: Boolean = false,
    val height: Int = 0,
    val width: Int = 0,
    val expectedHeight: Int = 0
) {
    val targetX: Float
        get() = 0f
    val targetY: Float
        get() = height.toFloat()
    val targetAlpha: Float
        get() = 1f
}
