/*
 * Observes string values and copies each non-null one into the fragment's search field. It then
 * moves the cursor to the end and shows the keyboard so typing can continue.
 */
package com.bytedance.android.live.search.impl.search

import androidx.lifecycle.Observer
import com.bytedance.android.live.search.impl.search.util.KeyboardHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class IntermediateTextObserver(private val fragment: LiveSearchResultFragment) : Observer<String> {
    override fun onChanged(str: String?) {
        if (PatchProxy.proxy(arrayOf(str), this, changeQuickRedirect, false, 14875).isSupported || str == null) {
            return
        }
        val editText = fragment.searchEditText
        if (editText != null) {
            editText.setText(str)
        }
        val editText2 = fragment.searchEditText
        if (editText2 != null) {
            // An index of str.length puts the cursor after the last character, for example index 5
            // for "hello", because setText above stored that same string.
            editText2.setSelection(str.length)
        }
        KeyboardHelper.instance.showKeyboard(fragment.searchEditText)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
