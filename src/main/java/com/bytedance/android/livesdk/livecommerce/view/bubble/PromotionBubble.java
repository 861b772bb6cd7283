/*
 * Contract for a promotion bubble: it takes campaign and promotion data to show and hands back the
 * View that displays them.
 */
package com.bytedance.android.livesdk.livecommerce.view.bubble;

import android.view.View;

import com.bytedance.android.livesdk.livecommerce.model.CampaignInfo;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;

public abstract interface PromotionBubble {
    public abstract void setCampaignInfo(CampaignInfo campaignInfo);
    public abstract void setPromotion(PromotionInfo promotionInfo);
    public abstract View getBubbleView();
}
