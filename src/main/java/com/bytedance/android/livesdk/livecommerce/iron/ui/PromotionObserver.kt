/*
 * Applies each new promotion item to the sku dialog. The item is stored on the dialog's skuInfo,
 * and its stock then decides whether the sku selector can be used. An item in stock enables the
 * selector and removes the dialog's close listener from the shared promotion manager. An empty
 * item hides the toast and disables the selector. Any other out-of-stock item shows a countdown
 * toast and registers the close listener.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import com.bytedance.android.livesdk.livecommerce.R
import android.view.View
import androidx.lifecycle.Observer
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.bytedance.android.livesdk.livecommerce.api2.PromotionItem
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PromotionObserver(private val fragment: ECSkuDialogFragment) : Observer<PromotionItem> {
    override fun onChanged(item: PromotionItem?) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 33728).isSupported) return
        // A null update is ignored, so the earlier state stays as it was.
        item ?: return
        fragment.skuInfo?.promotion = item
        if (item.hasStock > 0) {
            fragment.skuToastView?.visibility = View.GONE
            fragment.skuSelectorContainer?.setBackgroundResource(R.drawable.ttlive_ec_shape_solid_r400)
            fragment.skuSelectorContainer?.isClickable = true
            ECLivePromotionManager.getInstance().removeCloseListener(fragment.skuStatusListener)
            // Returning here keeps the shared disable step at the end from greying out the
            // selector that was just enabled.
            return
        } else if (item.isEmpty) {
            fragment.skuToastView?.visibility = View.GONE
            ECLivePromotionManager.getInstance().removeCloseListener(fragment.skuStatusListener)
        } else {
            fragment.skuToastView?.visibility = View.VISIBLE
            fragment.updateCountdown(item)
            ECLivePromotionManager.getInstance().addCloseListener(fragment.skuStatusListener)
        }
        // Both out-of-stock branches reach this step, which greys the selector and blocks clicks
        // on it.
        fragment.skuSelectorContainer?.setBackgroundResource(R.drawable.ttlive_ec_shape_solid_gray400)
        fragment.skuSelectorContainer?.isClickable = false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
