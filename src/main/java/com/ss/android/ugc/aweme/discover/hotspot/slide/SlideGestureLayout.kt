/*
 * A RelativeLayout that turns touches into down, single-tap and four-direction swipe callbacks on
 * a `SlideListener`. Both `onInterceptTouchEvent` and `onTouchEvent` pass each event to one
 * `GestureDetector`. The detector forwards downs and taps, and sorts flings by their dominant axis
 * against `MIN_DISTANCE` and `MIN_VELOCITY`. When the detector returns true during interception,
 * the layout takes the gesture away from its children. The default listener consumes nothing and
 * ignores swipes.
 */
package com.ss.android.ugc.aweme.discover.hotspot.slide

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SlideGestureLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): RelativeLayout(context, attrs, defStyle) {

    val gestureDetector: GestureDetector

    /**
     * The default listener returns false from `onDown` and `onSingleTap` and does nothing on
     * swipes.
     */
    var listener: SlideListener = DefaultSlideListener()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeRedirect, false, 85652).isSupported) return
            field = value
        }

    companion object {
        var changeRedirect: ChangeQuickRedirect? = null
        /**
         * Distance is compared in pixels from the event coordinates, and velocity in pixels per
         * second as reported by `GestureDetector`.
         */
        const val MIN_DISTANCE = 100
        const val MIN_VELOCITY = 100
    }

    init {
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // This value is what `gestureDetector.onTouchEvent` returns for a down event. A
            // listener returning true therefore makes `onInterceptTouchEvent` claim the whole
            // gesture from child views.
            override fun onDown(event: MotionEvent?): Boolean = PatchProxy.proxy(arrayOf(event), this, changeRedirect, false, 85643).run {
                if (isSupported) result as Boolean else listener.onDown()
            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = PatchProxy.proxy(arrayOf(e1, e2, velocityX, velocityY), this, changeRedirect, false, 85645).run {
                if (isSupported) result as Boolean else {
                    try {
                        val minDistance: Int = MIN_DISTANCE
                        val minVelocity: Int = MIN_VELOCITY
                        val distanceX = e2.x - e1.x
                        val distanceY = e2.y - e1.y
                        // Example: start (0,0), end (150,40), velocityX 500 is horizontal, clears
                        // both thresholds and calls `onSwipeRight`, returning true. A move of
                        // (80,30) calls nothing and yields false.
                        if (Math.abs(distanceX) > Math.abs(distanceY)) {
                            if (Math.abs(distanceX) > minDistance && Math.abs(velocityX) > minVelocity) {
                                if (distanceX > 0) {
                                    listener.onSwipeRight()
                                } else {
                                    listener.onSwipeLeft()
                                }
                                return true
                            }
                        } else {
                            // Vertical swipes call the listener but fall through to false, so they
                            // never mark the event as handled.
                            if (Math.abs(distanceY) > minDistance && Math.abs(velocityY) > minVelocity) {
                                if (distanceY > 0) {
                                    listener.onSwipeDown()
                                } else {
                                    listener.onSwipeUp()
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Reached after a vertical swipe, a gesture below the thresholds, or a caught
                    // exception.
                    false
                }
            }

            override fun onSingleTapUp(event: MotionEvent?): Boolean = PatchProxy.proxy(arrayOf(event), this, changeRedirect, false, 85644).run {
                if (isSupported) result as Boolean else listener.onSingleTap()
            }

            // Scrolls are left unconsumed, so slow drags do not make this layout intercept.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(event: MotionEvent?) {

            }

            override fun onShowPress(event: MotionEvent?) {

            }
        })
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean = PatchProxy.proxy(arrayOf(event), this, changeRedirect, false, 85653).run {
        if (isSupported) result as Boolean else super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean = PatchProxy.proxy(arrayOf(event), this, changeRedirect, false, 85655).run {
        if (isSupported) result as Boolean else {
            // Sees every event passing down through the layout, including those headed to
            // children. Returning true takes over the gesture, and later events go to
            // `onTouchEvent`.
            if (gestureDetector.onTouchEvent(event) || super.onInterceptTouchEvent(event)) {
                return@run true
            }
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean = PatchProxy.proxy(arrayOf(event), this, changeRedirect, false, 85656).run {
        if (isSupported) result as Boolean else {
            // Reached when no child handled the event or after interception. The detector must see
            // these events too, or flings that began here would be missed.
            if (gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)) {
                return@run true
            }
            false
        }
    }


    /**
     * Used until a caller sets `listener`. Returning false means a down or tap alone never makes
     * the layout claim a gesture.
     */
    class DefaultSlideListener : SlideListener {
        companion object {
            var changeRedirect: ChangeQuickRedirect? = null
        }
        override fun onDown(): Boolean = PatchProxy.proxy(arrayOf(), this, changeRedirect, false, 85648).run {
            if (isSupported) result as Boolean else false
        }

        override fun onSingleTap(): Boolean = PatchProxy.proxy(arrayOf(), this, changeRedirect, false, 85646).run {
            if (isSupported) result as Boolean else false
        }

        override fun onSwipeRight() {
            if (PatchProxy.proxy(arrayOf(), this, changeRedirect, false, 85651).isSupported) return
        }

        override fun onSwipeLeft() {
            if (PatchProxy.proxy(arrayOf(), this, changeRedirect, false, 85649).isSupported) return
        }

        override fun onSwipeUp() {
            if (PatchProxy.proxy(arrayOf(), this, changeRedirect, false, 85647).isSupported) return
        }

        override fun onSwipeDown() {
            if (PatchProxy.proxy(arrayOf(), this, changeRedirect, false, 85650).isSupported) return
        }
    }
}
