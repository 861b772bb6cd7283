/*
 * Handles a SKU check that reported the SKU as unavailable. If the promotion is on sale, it resets
 * the view model state and asks for SKU info to be retried, passing the response message along.
 * Otherwise it shows that message, clears the loading state and reloads the promotion by id.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import com.bytedance.android.livesdk.livecommerce.api.model.SkuCheckResponse
import com.bytedance.android.livesdk.livecommerce.model.PromotionData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.Lambda

internal class SkuCheckCallback(
    private val promotion: PromotionData,
    private val viewModel: ECSkuViewModel,
    private val skuId: String,
    private val buyNum: Int,
    private val price: Int,
    private val sourcePage: String
) : Lambda<Unit>(1), Function1<SkuCheckResponse, Unit> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(skuCheckResponse: SkuCheckResponse) {
        if (PatchProxy.proxy(arrayOf(skuCheckResponse), this, changeQuickRedirect, false, 33774).isSupported) return
        if (promotion.isOnSale) {
            viewModel.resetState(needRetrySkuInfo = true, skuId = skuId, infoMsg = skuCheckResponse.statusMessage)
            // The early return keeps the toast, loading reset and reload below from also running
            // for on-sale promotions.
            return
        }
        viewModel.showToast(skuCheckResponse.statusMessage)
        viewModel.loadingState.postValue(null)
        viewModel.reloadPromotion(promotion.promotionId)
    }
}
