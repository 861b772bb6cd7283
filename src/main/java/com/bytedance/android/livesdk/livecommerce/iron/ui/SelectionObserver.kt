/*
 * Turns a selection signal into a Selection ui state, built from the sku group layout's selected
 * sku ids and its purchase count.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import androidx.lifecycle.Observer
import com.bytedance.android.livesdk.livecommerce.model.PromotionData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SelectionObserver(private val fragment: ECSkuDialogFragment) : Observer<Void> {
    override fun onChanged(v: Void?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 33725).isSupported) return
        fragment.skuItemGroupLayout?.run {
            // run is inline, so this return leaves onChanged when no id list exists, and
            // skuUiState stays unchanged. A null layout skips the update too.
            fragment.skuUiState = PromotionData.Selection(getSelectedSkuIdList() ?: return, purchaseCount)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
