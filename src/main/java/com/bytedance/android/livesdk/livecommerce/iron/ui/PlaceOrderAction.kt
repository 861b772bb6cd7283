/*
 * Takes an order URL and submits the order. For a promoting promotion it first places a coupon
 * order for the total price and leaves submission to OrderResultContinuation. Otherwise it submits
 * at once with the unit price and source page.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import com.bytedance.android.livesdk.livecommerce.api.CouponApi
import com.bytedance.android.livesdk.livecommerce.model.PromotionData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.Lambda

internal class PlaceOrderAction(
    val promotion: PromotionData,
    val viewModel: ECSkuViewModel,
    val skuId: String,
    val buyNum: Int,
    val price: Int,
    val sourcePage: String
) : Lambda<Unit>(1), Function1<String, Unit> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(orderUrl: String) {
        if (PatchProxy.proxy(arrayOf(orderUrl), this, changeQuickRedirect, false, 33773).isSupported) return
        if (promotion.isPromoting) {
            // Total is unit price times quantity, sent as a string: price 1999 and buyNum 3 give
            // "5997".
            val totalPrice = (price * buyNum).toString()
            CouponApi.placeOrder(promotion.couponMetaId, promotion.couponType, totalPrice)
                .continueWith(OrderResultContinuation(this, orderUrl))
            // Returning here prevents a second, coupon-less submit, since the continuation submits
            // once the coupon call completes.
            return
        }
        viewModel.submitOrder(orderUrl, price, sourcePage)
    }
}
