/*
 * Reacts to touches passed on by the intermediate view. On a primary finger-down, if the
 * fragment's intermediate view model reports the search as visible, it hides the keyboard and
 * turns off the field's cursor. Other actions, a null event or a missing view model change
 * nothing.
 */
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
        // getActionMasked removes the pointer index, so only the first finger's ACTION_DOWN
        // matches; ACTION_POINTER_DOWN from extra fingers does not.
        if (event?.getActionMasked() == MotionEvent.ACTION_DOWN) {
            val viewModel = fragment.intermediateViewModel
            if (viewModel != null) {
                if (viewModel.isSearchVisible()) {
                    KeyboardHelper.instance.hideKeyboard(fragment.searchEditText)
                    val editText = fragment.searchEditText
                    if (editText != null) {
                        editText.setCursorVisible(false)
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
