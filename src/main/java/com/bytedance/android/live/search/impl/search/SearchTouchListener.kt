/*
 * Hides the keyboard through the fragment when a touch on the view this listener is attached to
 * ends with ACTION_UP.
 */
package com.bytedance.android.live.search.impl.search

import android.view.MotionEvent
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class SearchTouchListener(private val fragment: LiveSearchResultFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf(view, event), this, changeQuickRedirect, false, 14870)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (event.action != MotionEvent.ACTION_UP) {
            return false
        }
        fragment.hideKeyboard(view)
        // Returning false leaves the event unconsumed, so the view's own touch handling, such as
        // clicks or scrolling, still runs.
        return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
