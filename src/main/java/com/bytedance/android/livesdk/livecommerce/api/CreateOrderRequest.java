/*
 * Places an order by sending seven values (promotion, sku, quantity, author ids, room and entrance
 * info) as string parameters by POST to ApiUrls.createOrder. The reply is parsed as a
 * CreateOrderResponse and wrapped with the parameter signature by CouponApi.toResponse. Nothing in
 * call() catches exceptions, so a failure in the post or the parse reaches the caller.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api.model.CreateOrderResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * @功能: 创建订单
 */
public final class CreateOrderRequest implements CouponApi.ApiRequest<CreateOrderResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    final String promotionId;
    final String skuId;
    /**
     * The quantity stays an int until call() converts it; no range check is made here, so zero or
     * negative values are sent as given.
     */
    final int buyNum;
    final String authorId;
    final String secAuthorId;
    final String roomId;
    final String entranceInfo;

    public CreateOrderRequest(String promotionId, String skuId, int buyNum, String authorId, String secAuthorId, String roomId, String entranceInfo) {
        this.promotionId = promotionId;
        this.skuId = skuId;
        this.buyNum = buyNum;
        this.authorId = authorId;
        this.secAuthorId = secAuthorId;
        this.roomId = roomId;
        this.entranceInfo = entranceInfo;
    }

    @Override
    public final Response2<CreateOrderResponse> call() throws Exception {
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33910);
        if (sProxy.isSupported) {
            return (Response2<CreateOrderResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("promotion_id", promotionId));
        params.add(RequestParam.of("sku_id", skuId));
        // String.valueOf gives the decimal text, so buyNum 3 becomes "3" and -1 becomes "-1".
        params.add(RequestParam.of("buy_num", String.valueOf(buyNum)));
        params.add(RequestParam.of("author_id", authorId));
        params.add(RequestParam.of("sec_author_id", secAuthorId));
        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("entrance_info", entranceInfo));

        // Signed only after all seven parameters are in the list, so the map is built from the
        // full request.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.post(ApiUrls.createOrder, params);
        CreateOrderResponse response = GsonProvider.get().fromJson(
                respString, CreateOrderResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
