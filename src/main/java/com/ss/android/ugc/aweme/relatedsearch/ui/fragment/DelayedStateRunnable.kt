/*
 * Runs later to move the fragment's sheet to state 5, unless PatchProxy handles the call first.
 */
package com.ss.android.ugc.aweme.relatedsearch.ui.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DelayedStateRunnable(private val relatedSearchFragment: RelatedSearchFragment) : Runnable {
    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 163120).isSupported) {
            return
        }
        // A fragment without a view, before it is created or after it is destroyed, is left
        // untouched.
        if (relatedSearchFragment.view == null) {
            return
        }
        relatedSearchFragment.changeSheetState(5)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
