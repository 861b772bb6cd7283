/*
 * Fetches the status of several promotions by POSTing the id string under promotion_ids to
 * ApiUrls.promotionStatus. The reply is parsed as a NotificationResponse and wrapped by
 * CouponApi.toResponse. It sends the same parameter as PromotionListRequest and differs only in
 * endpoint and response type.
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
 * @功能: 商品状态
 */
public final class PromotionStatusRequest implements CouponApi.ApiRequest<NotificationResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    /**
     * One string holding all ids, sent unchanged.
     */
    final String promotionIds;

    public PromotionStatusRequest(String promotionIds) {
        this.promotionIds = promotionIds;
    }

    @Override
    public final Response2<NotificationResponse> call() throws Exception {
        // A supported proxy result replaces the whole call.
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33900);
        if (sProxy.isSupported) {
            return (Response2<NotificationResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("promotion_ids", promotionIds));
        Map<String, String> paramsSign = RequestSigner.sign(params);
        // Sent by POST; an exception here escapes call() without being wrapped.
        String respString = CouponApi.post(ApiUrls.promotionStatus, params);
        NotificationResponse response = GsonProvider.get().fromJson(
                respString, NotificationResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
