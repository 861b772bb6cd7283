/*
 * Responds to a loading-finished signal by hiding the sku dialog's content and loading views and
 * then dismissing the dialog.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.view.View
import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LoadingFinishedObserver(private val fragment: ECSkuDialogFragment) : Observer<Void> {
    override fun onChanged(v: Void?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 33727).isSupported) return
        // Either view may be null, and the ?. calls skip a missing one. dismiss() runs regardless.
        fragment.contentContainer?.visibility = View.GONE
        fragment.loadingView?.visibility = View.GONE
        fragment.dismiss()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
