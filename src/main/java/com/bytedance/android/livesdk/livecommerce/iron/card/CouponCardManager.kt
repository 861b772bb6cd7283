package com.bytedance.android.livesdk.livecommerce.iron.card

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import bolts.Task
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.bytedance.android.livesdk.livecommerce.api2.Promotion
import com.bytedance.android.livesdk.livecommerce.R
import com.bytedance.android.livesdk.livecommerce.config.LiveConfig
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo
import com.bytedance.android.livesdk.livecommerce.view.ECPriceView
import java.util.concurrent.Callable

/**
 * The viewer's pop-up product card of the live room: fetches the room's newest card in the
 * background and shows it at the bottom of the container until it closes itself or is closed.
 */
class CouponCardManager(private val container: ViewGroup) {
    var liveConfig: LiveConfig? = null
    var cardView: PopupCardView? = null

    /** Fetches the room's card for the current viewer. */
    fun fetchCard() {
        val config = liveConfig ?: return
        val userId = config.userId ?: ""
        @Suppress("UNCHECKED_CAST")
        val fetch = FetchCouponCallable(config.roomId, userId, config.sessionId, config.appVersion) as Callable<Promotion>
        Task.callInBackground(fetch).continueWith(ShopInfoContinuation(this, userId), Task.UI_THREAD_EXECUTOR)
    }

    /**
     * Shows the promotion's card (none: the card goes). A card already showing is closed first and
     * the new one comes on the next frame, unless forced.
     */
    @JvmOverloads
    fun refreshCard(promotion: PromotionInfo?, force: Boolean = false) {
        val current = cardView
        if (current != null) {
            container.removeView(current)
            cardView = null
            if (!force && promotion != null) {
                container.post(DelayedRefreshRunnable(this, promotion, true))
                return
            }
        }
        if (promotion == null) {
            return
        }
        val card = PopupCardView(container.context)
        card.cardInfo = promotion
        card.productInfo = liveConfig
        card.findViewById<ECPriceView>(R.id.iron_card_price).setPriceText(promotion.priceText)
        card.bindCoupons(promotion.items)
        card.onCloseCallback = { refreshCard(null, true) }
        val params = FrameLayout.LayoutParams(card.layoutParams.width, card.layoutParams.height)
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        container.addView(card, params)
        cardView = card
        if (promotion.visible) {
            ECLivePromotionManager.getInstance().fetchCampaigns(promotion.promotionId, PopupCardView.PriceCallback(card))
        }
    }
}
