/*
 * Adapts a GestureDetector to View.OnTouchListener. Every touch event goes to the detector, and
 * the detector's result is the listener's return value, so the view consumes an event only when
 * the detector does, unless a patch supplies the Boolean.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GestureTouchListener(private val detector: GestureDetector) : View.OnTouchListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(
                v,
                event
            ), this, changeQuickRedirect, false, 134560
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        return detector.onTouchEvent(event)
    }

}
