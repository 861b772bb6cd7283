/*
 * Callbacks that `SlideGestureLayout` fires for down, single-tap and the four swipe directions.
 */
package com.ss.android.ugc.aweme.discover.hotspot.slide

interface SlideListener {
    fun onDown(): Boolean

    fun onSingleTap(): Boolean

    fun onSwipeDown()

    fun onSwipeUp()

    fun onSwipeLeft()

    fun onSwipeRight()
}
