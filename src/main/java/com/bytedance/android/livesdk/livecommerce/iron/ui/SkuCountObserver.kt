/*
 * Shows the latest sku count in the dialog's promotion text, using a formatted string resource.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import com.bytedance.android.livesdk.livecommerce.R
import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SkuCountObserver(private val fragment: ECSkuDialogFragment) : Observer<Int> {
    override fun onChanged(integer: Int?) {
        if (PatchProxy.proxy(arrayOf<Any?>(integer), this, changeQuickRedirect, false, 33726).isSupported) return
        // A null count is shown as 0. With no context, the chain yields null and the text is set
        // to null.
        fragment.promotionView?.text = fragment.context?.resources?.getString(
            R.string.ttlive_ec_text_sku_count,
            integer ?: 0
        )

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
