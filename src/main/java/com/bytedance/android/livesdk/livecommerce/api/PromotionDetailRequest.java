/*
 * Fetches the detail of one promotion by POSTing promotion_id to ApiUrls.promotionDetail and
 * parsing the reply as a PromotionDetailResponse. CouponApi.toResponse then wraps it with the
 * parameter signature.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api.model.PromotionDetailResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * @功能: 商品详情接口
 */
public final class PromotionDetailRequest implements CouponApi.ApiRequest<PromotionDetailResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    /**
     * The only request input, so each promotion needs its own instance.
     */
    final String promotionId;

    public PromotionDetailRequest(String promotionId) {
        this.promotionId = promotionId;
    }

    @Override
    public final Response2<PromotionDetailResponse> call() throws Exception {
        // If the proxy handles the call, its result is returned and nothing is sent.
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33906);
        if (sProxy.isSupported) {
            return (Response2<PromotionDetailResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("promotion_id", promotionId));
        // Signed from the single promotion_id parameter.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        // The POST and the parse may throw; nothing is caught here, so call() propagates the
        // exception.
        String respString = CouponApi.post(ApiUrls.promotionDetail, params);
        PromotionDetailResponse response = GsonProvider.get().fromJson(
                respString, PromotionDetailResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
