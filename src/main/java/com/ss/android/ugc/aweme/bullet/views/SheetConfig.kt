package com.ss.android.ugc.aweme.bullet.views

/**
 * Bottom sheet settings: dismissable comes from cancelOnTouchOutside, peekHeight is the expected
 * sheet height.
 */
data class SheetConfig(
    val mode: Int = 0,
    val dismissable: Boolean = true,
    val height: Int = 0,
    val peekHeight: Int = 0
)
