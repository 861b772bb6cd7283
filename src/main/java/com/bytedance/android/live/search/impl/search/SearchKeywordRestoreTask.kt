/*
 * A Runnable that, when run, calls onSearchKeywordRestored on the fragment it was built with; the
 * fragment's method decides what the restore involves.
 */
package com.bytedance.android.live.search.impl.search

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class SearchKeywordRestoreTask(private val fragment: LiveSearchResultFragment) : Runnable {
    override fun run() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 14866).isSupported) {
            return
        }
        fragment.onSearchKeywordRestored()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
