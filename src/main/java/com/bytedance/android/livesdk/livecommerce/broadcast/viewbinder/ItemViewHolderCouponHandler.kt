package com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder

import android.os.Bundle
import android.view.View
import com.bytedance.android.livesdk.livecommerce.view.coupon.ECNewCouponLayout

/**
 * Hands a coupon card's guide and send / stop taps to the list's callback; the card's current
 * coupon id is the one the callback reports.
 */
class ItemViewHolderCouponHandler(private val holder: LiveRoomNewCouponViewBinder.ItemViewHolder) : ECNewCouponLayout.CouponHandler {
    override fun onGuideShown(view: View) {
        holder.callback?.onViewClick(view)
    }

    override fun onDistributeClick(arg: Bundle, fullScreen: Boolean, type: Int) {
        holder.callback?.onCouponAction(arg, fullScreen, type)
    }

    override fun getMetaId(): String? = holder.callback?.couponTitle
}
