/*
 * On click, starts a purchase through the promotion manager with the view model's promotion data
 * and wraps that data and view model in a SubmitResultListener. Without a view model or promotion
 * data, the click does nothing.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.view.View
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager

internal class PurchaseClickListener(
    private val fragment: ECSkuDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel?.let { vm ->
            vm.promotionData?.let { data ->
                ECLivePromotionManager.getInstance().purchase(
                    data.discountText,
                    data.couponText,
                    data.originalPrice,
                    data.shopId,
                    data.schemaUrl,
                    SubmitResultListener(data, vm)
                )
            }
        }
    }
}
