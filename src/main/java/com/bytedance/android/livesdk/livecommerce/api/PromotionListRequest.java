/*
 * Fetches details for several promotions at once: the ids travel as one string under promotion_ids
 * by POST to ApiUrls.promotionList. The reply is parsed as a CampaignResponse and wrapped by
 * CouponApi.toResponse.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.CampaignResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * @功能: 商品列表详细信息
 */
public final class PromotionListRequest implements CouponApi.ApiRequest<CampaignResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    /**
     * Already a single string; this class does not split or join ids.
     */
    final String promotionIds;

    public PromotionListRequest(String promotionIds) {

        this.promotionIds = promotionIds;
    }

    @Override
    public final Response2<CampaignResponse> call() throws Exception {
        // A supported proxy result bypasses the request entirely.
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33899);
        if (sProxy.isSupported) {
            return (Response2<CampaignResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("promotion_ids", promotionIds));
        // Signed before the POST and passed on only to toResponse.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.post(ApiUrls.promotionList, params);
        // Parsed straight from the response text; the result is not checked for null here.
        CampaignResponse response = GsonProvider.get().fromJson(
                respString, CampaignResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
