/*
 * When run, asks KeyboardHelper to show the soft keyboard for the fragment's searchEditText as it
 * is at that moment, which may be null; a supported PatchProxy result skips this step.
 */
package com.bytedance.android.live.search.impl.search

import com.bytedance.android.live.search.impl.search.util.KeyboardHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class HideKeyboardRunnable(private val fragment: LiveSearchResultFragment) : Runnable {
    override fun run() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 14876).isSupported) {
            return
        }
        KeyboardHelper.instance.showKeyboard(fragment.searchEditText)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
