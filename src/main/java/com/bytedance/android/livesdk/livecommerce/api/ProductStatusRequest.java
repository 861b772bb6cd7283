/*
 * Requests a product's status in a room by GET to ApiUrls.productStatus with room_id and meta_id,
 * and returns the reply parsed as a ResultResponse via CouponApi.toResponse. It sends the same two
 * parameters as ProductRequest and ProductDetailRequest and differs only in endpoint and response
 * type.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.ResultResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * @功能: 商品状态请求
 */
public final class ProductStatusRequest implements CouponApi.ApiRequest<ResultResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    final String roomId;
    final String metaId;

    /**
     * productId is stored in metaId.
     */
    public ProductStatusRequest(String roomId, String productId) {
        this.roomId = roomId;
        this.metaId = productId;
    }

    @Override
    public final Response2<ResultResponse> call() throws Exception {
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33898);
        if (sProxy.isSupported) {
            return (Response2<ResultResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("meta_id", metaId));
        Map<String, String> paramsSign = RequestSigner.sign(params);
        // Any failure in the GET or the parse is thrown from call() unchanged.
        String respString = CouponApi.get(ApiUrls.productStatus, params);
        ResultResponse response = GsonProvider.get().fromJson(
                respString, ResultResponse.class);
        // The parsed body and the signature are passed together to toResponse.
        return CouponApi.toResponse(response, paramsSign);
    }
}
