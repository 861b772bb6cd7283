/*
 * A 300×113 dp popup card that shows a promotion, reports taps on it, and removes itself after a
 * configured number of seconds. Attaching to a window posts the view itself as a Runnable. When
 * that runnable fires, it clears the dismiss callback and invokes the close callback. Detaching
 * cancels the pending run, disposes the held subscription and passes the promotion id to the
 * dismiss callback if it is still set. PriceCallback writes a live campaign price into the card,
 * and bindCoupons shows the first coupon's title.
 */
package com.bytedance.android.livesdk.livecommerce.iron.card

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.android.livesdk.config.NoticeManager
import com.bytedance.android.livesdk.livecommerce.api.Callback2
import com.bytedance.android.livesdk.livecommerce.api2.CampaignResponse
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo
import com.bytedance.android.livesdk.livecommerce.R
import com.bytedance.android.livesdk.livecommerce.events.ClickProductEvent
import com.bytedance.android.livesdk.livecommerce.events.ProductEntranceClickEvent
import com.bytedance.android.livesdk.livecommerce.events.TrackingUtils
import com.bytedance.android.livesdk.livecommerce.config.LiveConfig
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.bytedance.android.livesdk.livecommerce.view.ECPriceView
import com.bytedance.android.livesdk.livecommerce.view.countdown.CountdownTimer
import com.bytedance.android.livesdkapi.commerce.base.BaseCardModel
import com.bytedance.ies.sdk.widgets.DataCenter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.Disposable

class PopupCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
  : FrameLayout(context, attrs, defStyle), Runnable {

  companion object {
    @JvmField var patchRedirect: ChangeQuickRedirect? = null
  }

  /**
   * reportCardClick reports the promotion and opens its link only when both this and productInfo
   * are set, but it sends its two tracking events in every case.
   */
  var cardInfo: PromotionInfo? = null
  var productInfo: LiveConfig? = null
  /**
   * Sent as the source field of both click events.
   */
  var sourceTag: String = "live_popup_card"
  var onCloseCallback: ((autoDismiss: Boolean) -> Unit)? = null
  /**
   * Receives cardInfo's promotionId on detach. It is set to null by run(), so a timed dismissal
   * never reaches it.
   */
  var onDismissCallback: ((promoId: String) -> Unit)? = null

  /**
   * Assigned from outside this class and disposed when the view is detached.
   */
  var disposable: Disposable? = null
  var dataCenter: DataCenter? = null

  /**
   * The layout must be inflated before the listeners are set, because initListeners looks up child
   * views by id. In the reverse order those lookups return null and the setOnClickListener calls
   * throw.
   */
  init {
    initView()
    initListeners()
  }

  private fun initView() {
    if (PatchProxy.proxy(arrayOf(),
            this,patchRedirect,false,33563).isSupported)return
    // The layout params are set on this view before the card layout is inflated into it with
    // attachToRoot true.
    layoutParams = ViewGroup.LayoutParams(LiveCommerceUtils.dip2Px(context, 300f),
        LiveCommerceUtils.dip2Px(context, 113f))
    LayoutInflater.from(context).inflate(R.layout.sdk_iron_coupon_card_popup, this, true)
  }

  private fun initListeners() {
    if (PatchProxy.proxy(arrayOf(),
            this,patchRedirect,false,33566).isSupported)return
    findViewById<View>(R.id.iron_card_close).setOnClickListener { onCloseCallback?.invoke(true) }
    // A tap anywhere on the card outside the button reports "blank". The close button has its own
    // listener and does not report a click.
    setOnClickListener { reportCardClick("blank") }
    findViewById<TextView>(R.id.iron_card_button).setOnClickListener { reportCardClick("button") }
  }

  fun reportCardClick(clickType: String?) {
    if (PatchProxy.proxy(arrayOf(clickType),
            this,patchRedirect,false,33561).isSupported)return
    if (productInfo != null && cardInfo != null) {
      cardInfo?.let {
        // Picks the click report from the promotion: a non-empty sourceId gives "landing_page"
        // with true, otherwise stock 2 gives "" with true, and anything else gives "shop_ad" with
        // false.
        if (!it.sourceId.isNullOrEmpty()) {
          LiveCommerceUtils.reportPromotionClick(
              productInfo?.userId,
              productInfo?.roomId,
              productInfo?.sessionId,
              "card", "landing_page", it, true
          )
        } else if (cardInfo != null && cardInfo!!.stock == 2) {
          LiveCommerceUtils.reportPromotionClick(productInfo?.userId,
              productInfo?.roomId,
              productInfo?.sessionId,
              "card", "", it, true)
        } else {
          LiveCommerceUtils.reportPromotionClick(productInfo?.userId,
              productInfo?.roomId,
              productInfo?.sessionId,
              "card", "shop_ad", it, false)
        }

        // With routing on, the link opens from count (0 when null), source, the text tagged with
        // "card" and a product bundle. Otherwise the whole cardInfo goes to the legacy opener.
        if (LiveCommerceUtils.isCardRoutingEnabled()) {
          val trackingSource = TrackingUtils.appendSourcePage(cardInfo?.text, "card")
          val extraBundle = TrackingUtils.buildProductBundle(cardInfo)
          LiveCommerceUtils.openCardLink(context, cardInfo?.count ?: 0, cardInfo?.source, trackingSource, extraBundle)

        } else {
          LiveCommerceUtils.openCardLinkLegacy(context, cardInfo)
        }
      }
    }
    // TextUtils.equals treats null as unequal to "0", so a missing card or screenType leaves
    // screenType null.
    val screenType = if (TextUtils.equals(cardInfo?.screenType,"0")) "full_screen_card" else null
    // cardId is read only when cardInfo is a BaseCardModel; otherwise both events carry null.
    ProductEntranceClickEvent(productInfo?.roomId, productInfo?.userId, sourceTag, screenType, clickType).withCommodity(
        (cardInfo as? BaseCardModel)?.cardId, cardInfo?.sourceName, cardInfo?.extraParams).send()
    (ClickProductEvent(productInfo?.roomId, productInfo?.userId, (cardInfo as? BaseCardModel)?.cardId,
            cardInfo?.promotionId, cardInfo?.sourceName, sourceTag, cardInfo?.sourceType, productInfo?.enterFrom,
            if (cardInfo?.visible == true) "seckill" else "nonactivity", clickType, cardInfo?.extraParams, cardInfo?.anchor)).send()
  }

  override fun onAttachedToWindow() {
    if (PatchProxy.proxy(arrayOf(),
            this,patchRedirect,false,33554).isSupported)return
    super.onAttachedToWindow()
    // Each attach posts a new dismissal, so a view that is detached and attached again restarts
    // the full delay.
    reschedule()
  }



  private fun reschedule() {
    if (PatchProxy.proxy(arrayOf(),
            this,patchRedirect,false,33557).isSupported)return
    // The duration is read in seconds and converted to milliseconds: 5 gives a 5000 ms delay.
    val userValue = NoticeManager.inst().noticeSetting.duration
    postDelayed(this, userValue * 1000L)
  }

  override fun onDetachedFromWindow() {
    if (PatchProxy.proxy(arrayOf(),
            this,patchRedirect,false,33567).isSupported)return
    super.onDetachedFromWindow()
    // Cancelling first keeps a pending run from firing on a view that is no longer attached.
    cancelDismiss()
    disposable?.dispose()
    // With no promotionId the method returns here, so the dismiss callback is not invoked.
    val promoId = cardInfo?.promotionId ?: return
    onDismissCallback?.invoke(promoId)
  }

  override fun run() {
    if (PatchProxy.proxy(arrayOf(),
            this,patchRedirect,false,33555).isSupported)return
    // Cleared before the close callback, so if closing detaches the view, onDetachedFromWindow
    // finds no callback to invoke.
    onDismissCallback = null
    // auto_dismiss
    onCloseCallback?.invoke(false)
  }

  fun cancelDismiss() {
    if (PatchProxy.proxy(arrayOf(),
            this,patchRedirect,false,33559).isSupported)return
    // Removes only this view's own pending run and does nothing when none is queued.
    removeCallbacks(this)
  }

  /**
   * Keeps a reference to the card it updates. Errors are ignored, so the price shown before the
   * call stays.
   */
  class PriceCallback(private val card: PopupCardView) : Callback2<CampaignResponse> {
    override fun onError(throwable: Throwable) {
      if (PatchProxy.proxy(arrayOf(throwable),
              this,patchRedirect,false,33552).isSupported)return
    }
    override fun onSuccess(data: CampaignResponse?) {
      if (PatchProxy.proxy(arrayOf(data),
              this,patchRedirect,false,33553).isSupported)return
      // Only the first campaign is used; a null response, a null list or an empty list returns
      // here.
      val campaign = data?.campaigns?.getOrNull(0) ?: return
      if (!LiveCommerceUtils.isCampaignValid(campaign, data.serverTime)) return
      val currentCampaign = LiveCommerceUtils.toCampaignInfo(campaign, data.serverTime) ?: return
      val currentTime: Long = CountdownTimer.getCurrentTime()
      // Both bounds are inclusive: with start 100 and end 200, a current time of 200 updates the
      // price and 201 does not.
      if (currentTime <= currentCampaign.endTime && currentTime >= currentCampaign.startTime) {
        card.findViewById<ECPriceView>(R.id.iron_card_price).setPriceText(currentCampaign.priceText)
      }
    }

    companion object {
      @JvmField var patchRedirect: ChangeQuickRedirect? = null
    }
  }

  /**
   * All coupon views are hidden first so a previous bind leaves nothing visible. Only the first
   * coupon's title is shown, in the first slot, and the second slot stays hidden. A null or empty
   * list returns false.
   */
  fun bindCoupons(coupons: List<CouponInfo>?): Boolean {
    val result = PatchProxy.proxy(arrayOf(coupons),
            this,patchRedirect,false,33562)
    if (result.isSupported)return result.result as Boolean
    (findViewById<View>(R.id.ec_plan_b_coupon_area) as LinearLayout).visibility = View.GONE
    (findViewById<View>(R.id.ec_plan_b_ll_coupon1) as TextView).visibility = View.GONE
    (findViewById<View>(R.id.ec_plan_b_ll_coupon2) as TextView).visibility = View.GONE
    val coupon = coupons?.getOrNull(0)
    if (coupon != null) {
      (findViewById<View>(R.id.ec_plan_b_coupon_area) as LinearLayout).visibility = View.VISIBLE
      (findViewById<View>(R.id.ec_plan_b_ll_coupon1) as TextView).visibility = View.VISIBLE
      (findViewById<View>(R.id.ec_plan_b_ll_coupon1) as TextView).text = coupon.title
      return true
    }
    return false
  }
}
