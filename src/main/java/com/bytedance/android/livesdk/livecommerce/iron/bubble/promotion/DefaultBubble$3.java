package com.bytedance.android.livesdk.livecommerce.iron.bubble.promotion;

import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api2.Campaign;
import com.bytedance.android.livesdk.livecommerce.api2.CampaignResponse;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.view.bubble.PromotionBubble;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Fills campaign details into a bubble that is already shown.
 */
public final class DefaultBubble$3 implements Callback2 {
    public static ChangeQuickRedirect patchRedirect;
    final PromotionBubble promotionBubble;

    DefaultBubble$3(DefaultBubble defaultBubble, PromotionBubble promotionBubble) {
        this.defaultBubble = defaultBubble;
        this.promotionBubble = promotionBubble;
    }

    final DefaultBubble defaultBubble;

    @Override
    public final void onSuccess(Object obj) {
        CampaignResponse campaignResponse2 = (CampaignResponse) obj;
        // A null response or an empty campaign list leaves the bubble unchanged.
        if (!PatchProxy.proxy(new Object[]{campaignResponse2}, this, patchRedirect, false, 33648).isSupported && campaignResponse2 != null && !CollectionUtils.isEmpty(campaignResponse2.campaigns)) {
            // Only the first campaign is used. It is checked against the server time in the
            // response, not the device clock.
            Campaign campaign = campaignResponse2.campaigns.get(0);
            long j = campaignResponse2.serverTime;
            if (LiveCommerceUtils.isCampaignValid(campaign, j)) {
                this.promotionBubble.setCampaignInfo(LiveCommerceUtils.toCampaignInfo(campaign, j));
            }
        }
    }

    /**
     * Errors are ignored, and the bubble keeps showing the plain promotion.
     */
    @Override
    public final void onError(Throwable th) {
    }
}
