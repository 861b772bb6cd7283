/*
 * Opens a received scheme string only after the sku dialog has finished its hide animation.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import androidx.lifecycle.Observer
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SchemeMessageObserver(private val fragment: ECSkuDialogFragment) : Observer<String> {
    override fun onChanged(s: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 33724).isSupported) return
        // Without a context nothing happens, not even the hide. The context captured here is the
        // one the completion callback passes to openScheme.
        val context = fragment.context ?: return
        fragment.hideWithAnimation {
            LiveCommerceUtils.openScheme(context, s)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
