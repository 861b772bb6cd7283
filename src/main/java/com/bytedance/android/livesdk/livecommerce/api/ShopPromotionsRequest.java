/*
 * Requests a shop's promotions in a room by GET to ApiUrls.shopPromotions with shop_id,
 * promotion_ids_str and room_id. It returns the reply parsed as a StatusResponse through
 * CouponApi.toResponse.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.StatusResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public final class ShopPromotionsRequest implements CouponApi.ApiRequest<StatusResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    final String shopId;
    /**
     * Sent under promotion_ids_str, a different key from the promotion_ids used by
     * PromotionListRequest and PromotionStatusRequest.
     */
    final String promotionIdsStr;
    final String roomId;

    public ShopPromotionsRequest(String shopId, String promotionIdsStr, String roomId) {
        this.shopId = shopId;
        this.promotionIdsStr = promotionIdsStr;
        this.roomId = roomId;
    }

    @Override
    public final Response2<StatusResponse> call() throws Exception {
        // A supported proxy result is returned and no GET is made.
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33918);
        if (sProxy.isSupported) {
            return (Response2<StatusResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();

        params.add(RequestParam.of("shop_id", shopId));
        params.add(RequestParam.of("promotion_ids_str", promotionIdsStr));
        params.add(RequestParam.of("room_id", roomId));
        // The signature is built from the three parameters added above.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.get(ApiUrls.shopPromotions, params);
        StatusResponse response = GsonProvider.get().fromJson(
                respString, StatusResponse.class);
        // The parsed body and the signature go to toResponse; nothing here checks the body for
        // null.
        return CouponApi.toResponse(response, paramsSign);
    }
}
