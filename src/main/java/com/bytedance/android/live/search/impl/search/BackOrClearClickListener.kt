/*
 * Handles a click that either leaves search mode 2 or clears the query in mode 1, working directly
 * on the state of the owning LiveSearchResultFragment. In mode 2 it turns the mode off, refreshes
 * the intermediate view, empties the field, hides the clear icon, the keyboard and the cursor, and
 * resets lastKeyword. In mode 1 it only empties the field and asks the fragment to hide the
 * keyboard. Any other mode does nothing.
 */
package com.bytedance.android.live.search.impl.search

import android.view.View
import com.bytedance.android.live.search.impl.search.util.KeyboardHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class BackOrClearClickListener(private val fragment: LiveSearchResultFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 14872).isSupported) {
            return
        }
        if (fragment.searchMode == 2) {
            fragment.switchMode(false)
            fragment.intermediateView?.refresh(false)
            val editText = fragment.searchEditText
            if (editText != null) {
                editText.setText("")
            }
            val clearIcon = fragment.clearIcon
            if (clearIcon != null) {
                // The clear icon takes no layout space once the query is dropped.
                clearIcon.setVisibility(View.GONE)
            }
            KeyboardHelper.instance.hideKeyboard(fragment.searchEditText)
            val editText2 = fragment.searchEditText
            if (editText2 != null) {
                editText2.setCursorVisible(false)
            }
            fragment.lastKeyword = ""
            // This early return stops the mode-1 branch from also running on the same click,
            // whatever value switchMode leaves in searchMode.
            return
        }
        if (fragment.searchMode == 1) {
            val editText = fragment.searchEditText
            if (editText != null) {
                editText.setText("")
            }
            fragment.hideKeyboard(null)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
