/*
 * After each edit, passes the watched field's full text to the fragment's onTextChanged as a
 * String. The before-change and during-change callbacks do nothing beyond the PatchProxy check.
 */
package com.bytedance.android.live.search.impl.search

import android.text.Editable
import android.text.TextWatcher
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class SearchTextWatcher(private val fragment: LiveSearchResultFragment) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
        if (PatchProxy.proxy(arrayOf(sequence, start, Integer.valueOf(before), Integer.valueOf(count)), this, changeQuickRedirect, false, 14867).isSupported) {
        }
    }

    override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
        if (PatchProxy.proxy(arrayOf(sequence, start, Integer.valueOf(before), Integer.valueOf(count)), this, changeQuickRedirect, false, 14868).isSupported) {
        }
    }

    override fun afterTextChanged(editable: Editable) {
        if (PatchProxy.proxy(arrayOf(editable), this, changeQuickRedirect, false, 14869).isSupported) {
            return
        }
        // By this point the Editable holds the new content, so the fragment gets the whole text,
        // for example "cat" after typing t into "ca", not just the changed range.
        fragment.onTextChanged(editable.toString())
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
