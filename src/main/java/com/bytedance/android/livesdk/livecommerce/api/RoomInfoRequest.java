/*
 * Fetches room information by POSTing the room id to ApiUrls.roomInfo and parsing the reply as an
 * ExplainResponse. CouponApi.toResponse then wraps it with the signature of that one parameter.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.ExplainResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public final class RoomInfoRequest implements CouponApi.ApiRequest<ExplainResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    /**
     * The sole input of the request; it is final, so repeated calls send the same room.
     */
    final String roomId;

    public RoomInfoRequest(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public final Response2<ExplainResponse> call() throws Exception {
        // When the proxy result is supported, it is returned and the POST is skipped.
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33912);
        if (sProxy.isSupported) {
            return (Response2<ExplainResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("room_id", roomId));
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.post(ApiUrls.roomInfo, params);
        ExplainResponse response = GsonProvider.get().fromJson(
                respString, ExplainResponse.class);
        // The parsed response goes to toResponse without a null check in this class.
        return CouponApi.toResponse(response, paramsSign);
    }
}
