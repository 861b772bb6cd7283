/*
 * Asks for product detail for a room by GET to ApiUrls.productDetail with room_id and meta_id. It
 * returns the reply parsed as a StatusResponse through CouponApi.toResponse.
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

/**
 * @功能: 商品详情信息
 */
public final class ProductDetailRequest implements CouponApi.ApiRequest<StatusResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    final String roomId;
    final String metaId;

    /**
     * The productId argument is stored in metaId and goes out as meta_id; there is no separate
     * product id field.
     */
    public ProductDetailRequest(String roomId, String productId) {
        this.roomId = roomId;
        this.metaId = productId;
    }

    @Override
    public final Response2<StatusResponse> call() throws Exception {
        // A supported proxy result is returned without a network call.
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33895);
        if (sProxy.isSupported) {
            return (Response2<StatusResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("meta_id", metaId));
        Map<String, String> paramsSign = RequestSigner.sign(params);
        // The signature is computed first from both parameters, then the GET is made; the
        // signature only reaches toResponse.
        String respString = CouponApi.get(ApiUrls.productDetail, params);
        StatusResponse response = GsonProvider.get().fromJson(
                respString, StatusResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
