/*
 * Handles the close button on the unpaid-order coupon panel. It logs ClosePayProductEvent with the
 * order, anchor and room ids and hides the panel. It then passes the dismissed order id to the
 * view model's onCouponDismissClicked.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.view.View
import com.bytedance.android.livesdk.livecommerce.events.ClosePayProductEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class CouponDismissClickListener(private val fragment: LiveRoomPromotionListFragment,
  private val unpaidOrderId: String) : View.OnClickListener {
  override fun onClick(v: View) {
    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 32994).isSupported) {
      return
    }
    ClosePayProductEvent(unpaidOrderId, fragment.anchorId, fragment.roomId).send()
    // Unlike the accept path, nothing is queued on pendingActions, so no promotion reload follows.
    fragment.couponPanel!!.visibility = View.GONE
    val viewModel = fragment.viewModel as LiveRoomPromotionListViewModel
    viewModel.onCouponDismissClicked(unpaidOrderId)
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
