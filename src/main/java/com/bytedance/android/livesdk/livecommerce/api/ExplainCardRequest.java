/*
 * Sends an explain-card request for a promotion in a room, together with a cancel flag, by GET to
 * ApiUrls.explainCard and parses the reply as a StatusResponse. A single class covers both flag
 * values, since only the cancel parameter differs between them.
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
 * @功能: 讲解卡片
 */
public final class ExplainCardRequest implements CouponApi.ApiRequest<StatusResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    final String roomId;
    final String promotionId;
    /**
     * Sent as "true" or "false"; the same URL is used for both values.
     */
    final boolean cancel;

    public ExplainCardRequest(String roomId, String promotionId, boolean cancel) {
        this.roomId = roomId;
        this.promotionId = promotionId;
        this.cancel = cancel;
    }

    @Override
    public final Response2<StatusResponse> call() throws Exception {
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33923);
        if (sProxy.isSupported) {
            return (Response2<StatusResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("promotion_id", promotionId));
        params.add(RequestParam.of("cancel", String.valueOf(cancel)));
        Map<String, String> paramsSign = RequestSigner.sign(params);
        // Uses GET rather than POST, so the parameters go through CouponApi.get; the signature is
        // computed first and kept for toResponse.
        String respString = CouponApi.get(ApiUrls.explainCard, params);
        StatusResponse response = GsonProvider.get().fromJson(
                respString, StatusResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
