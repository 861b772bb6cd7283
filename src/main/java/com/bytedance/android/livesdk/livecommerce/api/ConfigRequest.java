/*
 * Fetches the config by POST to ApiUrls.config with no parameters of its own, then hands the
 * parsed ConfigResponse and a signature map to CouponApi.toResponse.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api.model.ConfigResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * @功能: 配置接口
 */
public final class ConfigRequest implements CouponApi.ApiRequest<ConfigResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;

    @Override
    public final Response2<ConfigResponse> call() throws Exception {
        // A supported proxy result ends the method before any network call.
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33915);
        if (sProxy.isSupported) {
            return (Response2<ConfigResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        // The list is still empty here, so the signature covers no request fields; it is computed
        // anyway so that toResponse receives a map, as in the other requests.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.post(ApiUrls.config, params);
        ConfigResponse response = GsonProvider.get().fromJson(
                respString, ConfigResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
