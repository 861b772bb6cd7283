/*
 * On click, empties the fragment's search field and makes it ready for new input: the cursor is
 * shown, KeyboardHelper is asked to show the keyboard, and the intermediate view is reset if there
 * is one.
 */
package com.bytedance.android.live.search.impl.search

import android.view.View
import com.bytedance.android.live.search.impl.search.util.KeyboardHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ClearClickListener(private val fragment: LiveSearchResultFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 14871).isSupported) {
            return
        }
        val editText = fragment.searchEditText
        if (editText != null) {
            editText.setText("")
        }
        val editText2 = fragment.searchEditText
        if (editText2 != null) {
            editText2.setCursorVisible(true)
        }
        KeyboardHelper.instance.showKeyboard(fragment.searchEditText)
        // When intermediateView is null the reset is skipped; the return inside let only ends the
        // method early.
        fragment.intermediateView?.let {
            it.reset()
            return
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
