/*
 * Restores the adapter's hideView to full opacity and sets it to GONE when run.
 */
package com.ss.android.ugc.aweme.commercialize.loft.adapter

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 *
 * 重置hideView的透明度并将其隐藏
 *
 */
class LoftHideViewTask(private val adapter: LoftCardAdapter) : Runnable {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (!PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 73529).isSupported) {
            // Alpha is reset before hiding, so the view is opaque again when something shows it
            // later; a null hideView is skipped.
            adapter.hideView?.alpha = 1F
            adapter.hideView?.visibility = View.GONE
        }
    }
}
