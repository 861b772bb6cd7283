/*
 * Receives PromotionData for the SKU dialog and stores it on the fragment. It reapplies any
 * pending selection, then pushes the data into the SKU layout and enables the selector container.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import androidx.lifecycle.Observer
import com.bytedance.android.livesdk.livecommerce.R
import com.bytedance.android.livesdk.livecommerce.model.PromotionData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 观察sku数据变化，比如请求到数据了
 */
class SkuDataObserver(private val fragment: ECSkuDialogFragment) : Observer<PromotionData> {
    override fun onChanged(data: PromotionData?) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 33722).isSupported) {
            return
        }
        // Null emissions are ignored, so the last data stays on screen.
        data ?: return
        fragment.skuInfo = data
        // A saved skuUiState is applied once to the fresh data and then cleared, so later updates
        // keep their own selection.
        if (fragment.skuUiState != null) {
            fragment.skuInfo?.selection = fragment.skuUiState
            fragment.skuUiState = null
        }
        fragment.skuItemGroupLayout?.setSkuData(fragment.skuInfo)
        fragment.skuSelectorContainer?.setBackgroundResource(R.drawable.ec_live_sku_selector_bg)
        fragment.skuSelectorContainer?.isClickable = true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
