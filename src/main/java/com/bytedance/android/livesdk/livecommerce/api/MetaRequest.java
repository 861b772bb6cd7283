/*
 * Fetches coupon details for one metaId by POSTing the id to ApiUrls.meta and parsing the reply as
 * a CouponDetailResponse. The result is then wrapped with the parameter signature by
 * CouponApi.toResponse.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.CouponDetailResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public final class MetaRequest implements CouponApi.ApiRequest<CouponDetailResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    /**
     * The only input of the request, fixed at construction.
     */
    final String metaId;

    public MetaRequest(String metaId) {
        this.metaId = metaId;
    }

    @Override
    public final Response2<CouponDetailResponse> call() throws Exception {
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33925);
        if (sProxy.isSupported) {
            return (Response2<CouponDetailResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("meta_id", metaId));
        Map<String, String> paramsSign = RequestSigner.sign(params);
        // Exceptions from the POST or the parse are not caught here and propagate out of call().
        String respString = CouponApi.post(ApiUrls.meta, params);
        CouponDetailResponse response = GsonProvider.get().fromJson(
                respString, CouponDetailResponse.class);
        // The signature comes from the single meta_id parameter.
        return CouponApi.toResponse(response, paramsSign);
    }
}
