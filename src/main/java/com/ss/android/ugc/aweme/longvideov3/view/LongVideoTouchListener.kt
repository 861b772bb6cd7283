package com.ss.android.ugc.aweme.longvideov3.view

import android.view.MotionEvent
import android.view.View

/**
 * Dims an icon while it is pressed. Never consumes the touch, so the click still reaches the view.
 */
class LongVideoTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> v?.alpha = 0.5f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v?.alpha = 1f
        }
        return false
    }
}
