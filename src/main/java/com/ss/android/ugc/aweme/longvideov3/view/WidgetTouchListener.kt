/*
 * Hides a BaseWindowWidget when the user drags downward on the view this listener is attached to.
 * touchActive and lastY track one gesture: DOWN starts it, UP or CANCEL resets it, and each MOVE
 * is compared with the previous y.
 */
package com.ss.android.ugc.aweme.longvideov3.view

import android.view.MotionEvent
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.longvideov3.widget.BaseWindowWidget

class WidgetTouchListener(val widget: BaseWindowWidget) : View.OnTouchListener {

    private var touchActive = false
    private var lastY = 0f

    companion object {

        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns true for every event, including a null one, so the view consumes the whole gesture
     * and keeps receiving MOVE events after DOWN.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        var patch = quickRedirect
        var result = PatchProxy.proxy(arrayOf(v, event), this, patch, false, 135907)
        if (result.isSupported) {
            return result.result as Boolean
        }
        when (event?.action) {
            android.view.MotionEvent.ACTION_DOWN -> {
                touchActive = true
                lastY = event.y
            }

            android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> {
                touchActive = false
                lastY = 0f
            }

            android.view.MotionEvent.ACTION_MOVE -> {
                if (touchActive) {
                    // a downward drag of more than 10px hides the widget
                    if (event.y - lastY > 10) {
                        widget.hideWithAnim()
                        // Cleared so that later MOVE events in the same gesture cannot call
                        // hideWithAnim again.
                        touchActive = false
                    } else {
                        lastY = event.y
                    }
                }
            }
        }

        return true
    }
}
