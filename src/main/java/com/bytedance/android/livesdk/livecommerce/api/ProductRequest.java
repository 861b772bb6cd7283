/*
 * Requests ApiUrls.product by GET for a room and a product, sending room_id and meta_id. The reply
 * is parsed as an ActionResponse and wrapped with the signature through CouponApi.toResponse.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.ActionResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public final class ProductRequest implements CouponApi.ApiRequest<ActionResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    final String roomId;
    final String metaId;

    /**
     * Takes productId but keeps it in metaId, so it is sent under the name meta_id.
     */
    public ProductRequest(String roomId, String productId) {
        this.roomId = roomId;
        this.metaId = productId;
    }

    @Override
    public final Response2<ActionResponse> call() throws Exception {
        // When the proxy reports isSupported, its result is cast and returned before any
        // parameters are built.
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33897);
        if (sProxy.isSupported) {
            return (Response2<ActionResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("meta_id", metaId));
        // The signature is built from both parameters before the GET and is used only by
        // toResponse.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.get(ApiUrls.product, params);
        ActionResponse response = GsonProvider.get().fromJson(
                respString, ActionResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
