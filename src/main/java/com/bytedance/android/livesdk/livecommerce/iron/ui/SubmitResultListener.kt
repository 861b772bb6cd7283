/*
 * Handles the result of submitting an order for a promotion. On status 0 it sends a product-detail
 * click event built from the promotion's shop, product and activity fields, and posts the product
 * image when one exists. Any other status shows the response message as a toast.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import com.bytedance.android.livesdk.livecommerce.api.Callback2
import com.bytedance.android.livesdk.livecommerce.api2.ResultResponse
import com.bytedance.android.livesdk.livecommerce.events.ClickProductDetailEvent
import com.bytedance.android.livesdk.livecommerce.model.PromotionData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class SubmitResultListener(
    private val promotion: PromotionData,
    private val viewModel: ECSkuViewModel
) : Callback2<ResultResponse> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onSuccess(response: ResultResponse) {
        if (PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 33776).isSupported) return
        if (response.statusCode == 0) {
            val shopId = promotion.shopId
            val shopName = promotion.shopName
            val promotionId = promotion.promotionId
            val productUrl = promotion.url
            val productSchemaUrl = promotion.schemaUrl
            val extras = promotion.queryParams
            // Source page is "seckill" when the promotion carries a notification and "nonactivity"
            // otherwise.
            val sourcePage = if (promotion.notification != null) "seckill" else "nonactivity"
            ClickProductDetailEvent(
                shopId, shopName, promotionId,
                productUrl, productSchemaUrl, extras, sourcePage, promotion.activity
            ).send()
            val image = promotion.productImage
            // A null image leaves productImageLiveData untouched, so observers keep whatever value
            // it held before.
            if (image != null) {
                viewModel.productImageLiveData.postValue(image)
            }
        } else {
            viewModel.showToast(response.statusMessage)
        }
    }

    /**
     * Errors are ignored, so a failed request shows no message.
     */
    override fun onError(throwable: Throwable) {}
}
