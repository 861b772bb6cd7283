package com.bytedance.android.livesdk.livecommerce.iron.bubble.promotion;

import android.view.View;

import com.bytedance.android.livesdk.livecommerce.events.ClickProductEvent;
import com.bytedance.android.livesdk.livecommerce.events.ProductEntranceClickEvent;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler for a shown bubble. It records the click, opens the promotion, hides the bubble,
 * then sends two click events.
 */
public final class DefaultBubble$2 implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * cardType is null for display type 3 and "full_screen_card" for all other types.
     */
    DefaultBubble$2(DefaultBubble defaultBubble, PromotionInfo promotionInfo, String str) {
        this.defaultBubble = defaultBubble;
        this.promotionInfo = promotionInfo;
        this.cardType = str;
    }

    final DefaultBubble defaultBubble;
    final String cardType;
    final PromotionInfo promotionInfo;

    @Override
    public final void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 33647).isSupported) {
            // The ids are read from the bubble at click time, so they are null if release() has
            // already run.
            LiveCommerceUtils.reportPromotionClick(this.defaultBubble.roomId, this.defaultBubble.sessionId, this.defaultBubble.promotionId, "", "", this.promotionInfo, false);
            LiveCommerceUtils.openPromotion(view.getContext(), this.promotionInfo);
            // Hiding first does not change the events below, which use only the captured info,
            // cardType and the bubble's fields.
            this.defaultBubble.hide();
            new ProductEntranceClickEvent(this.defaultBubble.sessionId, this.defaultBubble.roomId, "live_bubble", this.cardType, "not_report").withCommodity(this.promotionInfo.productId, this.promotionInfo.sourceName, this.promotionInfo.extraParams).send();
            new ClickProductEvent(this.defaultBubble.sessionId, this.defaultBubble.roomId, this.promotionInfo.productId, this.promotionInfo.promotionId, this.promotionInfo.sourceName, "live_bubble", this.promotionInfo.sourceType, this.defaultBubble.getFormattedId(), this.promotionInfo.visible ? "seckill" : "nonactivity", this.promotionInfo.extraParams).send();
        }
    }
}
