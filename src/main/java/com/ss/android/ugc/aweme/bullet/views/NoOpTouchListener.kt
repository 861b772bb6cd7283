/*
 * Returning true skips the view's own onTouchEvent, so clicks and presses on that view never fire.
 */
package com.ss.android.ugc.aweme.bullet.views

import android.view.MotionEvent
import android.view.View

/** Consumes every touch event. */
internal class NoOpTouchListener() : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        return true
    }
}
