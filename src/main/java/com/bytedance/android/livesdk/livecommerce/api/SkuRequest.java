/*
 * Looks up one sku of a promotion by POSTing promotion_id and sku_id to ApiUrls.sku and parsing
 * the reply as a NotificationResponse. CouponApi.toResponse then wraps it with the parameter
 * signature.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.NotificationResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * @功能: 商品规格请求
 */
public final class SkuRequest implements CouponApi.ApiRequest<NotificationResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    final String promotionId;
    final String skuId;

    /**
     * Both ids are stored as given; no check for null or empty values is made here.
     */
    public SkuRequest(String promotionId, String skuId) {
        this.promotionId = promotionId;
        this.skuId = skuId;
    }

    @Override
    public final Response2<NotificationResponse> call() throws Exception {
        // The proxy is consulted first, and a supported result is returned without building the
        // request.
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33901);
        if (sProxy.isSupported) {
            return (Response2<NotificationResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("promotion_id", promotionId));
        params.add(RequestParam.of("sku_id", skuId));
        // Signed from both parameters before the POST.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.post(ApiUrls.sku, params);
        // Any exception from the POST or the parse leaves call() unhandled.
        NotificationResponse response = GsonProvider.get().fromJson(
                respString, NotificationResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
