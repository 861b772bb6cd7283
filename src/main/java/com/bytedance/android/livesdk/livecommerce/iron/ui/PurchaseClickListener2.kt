/*
 * Handles the submit-order tap in the SKU dialog. If the SKU layout reports a pre-purchase toast,
 * it shows that toast and stops. Otherwise it gathers the SKU id, count, price and source id and
 * passes them to the view model's placeOrderBefore.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.view.View
import com.bytedance.android.livesdk.livecommerce.util.ClickThrottle
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 提交订单处理类
 */
class PurchaseClickListener2(private val fragment: ECSkuDialogFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 33720).isSupported) {
            return
        }

        // A non-null toast blocks the order. The return ends the click even when the throttle
        // suppresses the toast.
        fragment.skuItemGroupLayout?.getSkuToastBeforePurchase()?.let { toast ->
            if (ClickThrottle.shouldHandleClick()) {
                LiveCommerceUtils.showToast(fragment.context, toast)
            }
            return
        }

        val skuItemGroupLayout = fragment.skuItemGroupLayout ?: return
        val vm = fragment.viewModel ?: return
        // A missing SKU id becomes "" and a missing price becomes 0, so the order proceeds instead
        // of aborting.
        val skuId = skuItemGroupLayout.getSkuId() ?: ""
        val number = skuItemGroupLayout.purchaseCount
        val st = skuItemGroupLayout.getSkuPrice()?.toInt() ?: 0
        val pageFrom = fragment.skuSourceId
        vm.placeOrderBefore(skuId, number, st, pageFrom)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
