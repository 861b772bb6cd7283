/*
 * Handles the accept button on the unpaid-order coupon panel. It logs ClickPayProductEvent for the
 * order and hides the panel. It then queues a promotion reload on fragment.pendingActions and asks
 * the view model to open ordersUrl.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.view.View
import com.bytedance.android.livesdk.livecommerce.events.ClickPayProductEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class CouponAcceptClickListener(private val fragment: LiveRoomPromotionListFragment,
  private val unpaidOrderId: String, private val ordersUrl: String) : View.OnClickListener {

  override fun onClick(v: View) {
    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 32993).isSupported) {
      return
    }
    ClickPayProductEvent(unpaidOrderId, fragment.anchorId, fragment.roomId).send()
    fragment.couponPanel!!.visibility = View.GONE
    // The reload is added to pendingActions, not run here; it calls loadPromotions with the
    // fragment's room, anchor and page ids and false.
    fragment.pendingActions.add(object : Runnable {
      override fun run() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32992).isSupported) {
          return
        }
        val viewModel = fragment.viewModel as LiveRoomPromotionListViewModel
        viewModel.loadPromotions(fragment.roomId, fragment.anchorId, fragment.pageId, false)
      }
    })
    val viewModel = fragment.viewModel as LiveRoomPromotionListViewModel
    // The panel is hidden and the reload queued before the orders page is requested.
    viewModel.onCouponOpenClicked(fragment.context, ordersUrl)
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
