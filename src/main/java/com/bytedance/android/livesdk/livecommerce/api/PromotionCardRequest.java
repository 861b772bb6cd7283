/*
 * Fetches a promotion card by POSTing the promotion id, room id, author ids and entrance info to
 * ApiUrls.promotionCard. The reply is parsed as a PromotionCardResponse, then wrapped with the
 * signature by CouponApi.toResponse. It shares the author, room and entrance parameters with
 * CreateOrderRequest but sends no sku or quantity.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api.model.PromotionCardResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * @功能: 商品卡片
 */
public final class PromotionCardRequest implements CouponApi.ApiRequest<PromotionCardResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    final String promotionId;
    final String roomId;
    final String authorId;
    final String secAuthorId;
    /**
     * Passed through as one opaque string; this class does not parse or check it.
     */
    final String entranceInfo;

    public PromotionCardRequest(String promotionId, String roomId, String authorId, String secAuthorId, String entranceInfo) {
        this.promotionId = promotionId;
        this.roomId = roomId;
        this.authorId = authorId;
        this.secAuthorId = secAuthorId;
        this.entranceInfo = entranceInfo;
    }

    @Override
    public final Response2<PromotionCardResponse> call() throws Exception {
        // A supported proxy result is returned directly; otherwise the five parameters are built
        // in the order below.
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33911);
        if (sProxy.isSupported) {
            return (Response2<PromotionCardResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("promotion_id", promotionId));
        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("author_id", authorId));
        params.add(RequestParam.of("sec_author_id", secAuthorId));
        params.add(RequestParam.of("entrance_info", entranceInfo));

        // The signature covers all five parameters and is computed before the POST.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.post(ApiUrls.promotionCard, params);
        PromotionCardResponse response = GsonProvider.get().fromJson(
                respString, PromotionCardResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
