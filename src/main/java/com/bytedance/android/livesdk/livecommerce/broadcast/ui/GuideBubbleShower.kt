/*
 * Shows the coupon guide around the fragment's secondary button, and does nothing when the
 * fragment has no context. It measures the button's rect and clears the guide container. It then
 * adds a CouponBubbleView anchored below the button's centre and a GuideCouponView over the
 * button's rect. Finally it hands message 1 to a DelayedHandler with a 5 second delay and logs
 * GuideBubbleEvent.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.os.Looper
import android.os.Message
import android.view.View
import com.bytedance.android.livesdk.livecommerce.events.ClickGuideBubbleEvent
import com.bytedance.android.livesdk.livecommerce.events.GuideBubbleEvent
import com.bytedance.android.livesdk.livecommerce.view.countdown.DelayedHandler
import com.bytedance.android.livesdk.livecommerce.view.guide.CouponBubbleView
import com.bytedance.android.livesdk.livecommerce.view.guide.GuideCouponView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class GuideBubbleShower(private val fragment: LiveRoomPromotionListFragment,
  private val text: String?) : Runnable {
  override fun run() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32991).isSupported) {
      return
    }
    val context = fragment.context
    if (context != null) {
      val secondaryButton = fragment.secondaryButton
      val offsetRect = fragment.getRelativeRect(secondaryButton)
      // The bubble anchors at the horizontal centre and bottom edge; a rect with left 100, right
      // 300 and bottom 500 gives x 200 and y 500.
      val x = (offsetRect.left + offsetRect.right) / 2
      val y = offsetRect.bottom
      // Clearing first stops a second run from stacking another bubble and coupon view on top of
      // the old ones.
      fragment.guideContainer!!.removeAllViews()
      fragment.guideContainer!!.visibility = View.VISIBLE
      val bubbleView = CouponBubbleView(context)
      bubbleView.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
          if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 32989).isSupported) {
            return
          }
          val viewModel = fragment.viewModel as LiveRoomPromotionListViewModel
          // A tap on the bubble opens the coupon dialog through the view model and logs a
          // "within_live" click with source "bubble".
          viewModel.showCouponDialog(fragment.fragmentManager)
          ClickGuideBubbleEvent(fragment.anchorId, fragment.roomId, "within_live", "send_coupon", "bubble").send()
        }
      })
      bubbleView.show(x, y, text, "send_coupon")
      val couponView = GuideCouponView(context)
      couponView.setData(offsetRect)
      couponView.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
          if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 32990).isSupported) {
            return
          }
          ClickGuideBubbleEvent(fragment.anchorId, fragment.roomId, "before_live", "send_coupon", "button").send()
          // After logging a "before_live" click with source "button", a tap on the coupon view
          // replays a click on the real secondary button.
          fragment.secondaryButton!!.performClick()
        }
      })
      fragment.guideContainer!!.addGuideView(bubbleView)!!.addGuideView(couponView)
      val msg = Message.obtain()
      msg.what = 1
      // The view model must implement DelayedHandler.MessageCallback, or this cast throws; it is
      // given to the handler along with a message whose what is 1, sent after 5,000 ms.
      val handler = DelayedHandler(Looper.getMainLooper(), fragment.viewModel as DelayedHandler.MessageCallback)
      handler.sendMessageDelayed(msg, 5_000)
      GuideBubbleEvent(fragment.roomId, fragment.anchorId, "within_live", "send_coupon").send()
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
