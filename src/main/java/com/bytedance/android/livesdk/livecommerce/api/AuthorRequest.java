/*
 * Builds one request for ApiUrls.author from a room id, an author id and secAuthorId. It sends
 * them by POST through CouponApi and returns the parsed UnpaidOrderResponse wrapped by
 * CouponApi.toResponse. The fields are final, so call() can be repeated, and each call builds a
 * fresh parameter list.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.UnpaidOrderResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public final class AuthorRequest implements CouponApi.ApiRequest<UnpaidOrderResponse> {
    /**
     * Static redirect read by PatchProxy.proxy on every call(); it is shared by all instances of
     * this class.
     */
    public static ChangeQuickRedirect sChangeQuickRedirect;
    final String roomId;
    final String authorId;
    final String secAuthorId;

    public AuthorRequest(String roomId, String authorId, String secAuthorId) {
        this.roomId = roomId;
        this.authorId = authorId;
        this.secAuthorId = secAuthorId;
    }

    @Override
    public final Response2<UnpaidOrderResponse> call() throws Exception {
        // When the proxy reports isSupported, its result is returned as is and no parameters are
        // built or sent.
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33902);
        if (sProxy.isSupported) {
            return (Response2<UnpaidOrderResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();

        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("author_id", authorId));
        params.add(RequestParam.of("sec_author_id", secAuthorId));
        // The signature map is taken from the same three parameters before the POST and is not
        // passed to post; it only reaches toResponse alongside the parsed body.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.post(ApiUrls.author, params);
        UnpaidOrderResponse response = GsonProvider.get().fromJson(
                respString, UnpaidOrderResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
