/*
 * Feeds its touches to a GestureDetector and forwards confirmed single taps and double taps to
 * listener. dispatchTouch lets other code push events into the same detector.
 */
package com.ss.android.ugc.aweme.longvideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

/** 播放区：单击、双击交给 listener */
class DoubleClickDiggFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    interface DoubleClickListener {
        fun onDoubleClick()

        fun onSingleTap()
    }

    var listener: DoubleClickListener? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event makes onTouchEvent return true, so the frame receives the rest
        // of the gesture; without it no tap could be detected.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onDoubleTap(e: MotionEvent): Boolean {
            listener?.onDoubleClick()
            return true
        }

        // Fires only after the double-tap timeout passes with no second tap, so a double tap never
        // also reports a single tap.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            listener?.onSingleTap()
            return true
        }
    })

    fun dispatchTouch(event: MotionEvent): Boolean = detector.onTouchEvent(event)

    override fun onTouchEvent(event: MotionEvent): Boolean = dispatchTouch(event)
}
