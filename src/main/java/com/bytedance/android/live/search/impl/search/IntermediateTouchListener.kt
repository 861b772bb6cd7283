package com.bytedance.android.live.search.impl.search

import android.view.MotionEvent
import com.bytedance.android.live.search.impl.search.util.KeyboardHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class IntermediateTouchListener(private val fragment: LiveSearchResultFragment) : LiveSearchIntermediateView.TouchEventListener {
    override fun onDispatchTouchEvent(event: MotionEvent?) {
        if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 14874).isSupported) {
            return
        }
        // 0 == MotionEvent.ACTION_DOWN
        if (event?.getActionMasked() == 0) {
            val l = fragment.intermediateViewModel
            if (l != null) {
                // The keyboard and cursor are hidden only while search is visible; otherwise the
                // touch changes nothing.
                if (l.isSearchVisible()) {
                    KeyboardHelper.instance.hideKeyboard(fragment.searchEditText)
                    val d = fragment.searchEditText
                    if (d != null) {
                        d.setCursorVisible(false)
                        return
                    }
                    return
                }
                return
            }
            return
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
