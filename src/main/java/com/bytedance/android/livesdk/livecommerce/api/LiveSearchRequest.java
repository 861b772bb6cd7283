/*
 * Runs a search by sending the page, live state, keyword and type by GET to ApiUrls.search, then
 * parses the reply as a BaseDataResponse wrapped by CouponApi.toResponse. All four inputs are
 * already strings, so nothing is converted, and the caller formats the page number, for example
 * "1".
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.BaseDataResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * @功能: 搜索接口
 */
public final class LiveSearchRequest implements CouponApi.ApiRequest<BaseDataResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    /**
     * Held as text, unlike ProductListRequest, which takes an int page.
     */
    final String page;
    final String liveState;
    final String keyWord;
    final String type;

    public LiveSearchRequest(String page, String liveState, String keyWord, String type) {
        this.page = page;
        this.liveState = liveState;
        this.keyWord = keyWord;
        this.type = type;
    }

    @Override
    public final Response2<BaseDataResponse> call() throws Exception {
        // Returns the proxy's result unchanged when it is supported, skipping the search.
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33894);
        if (sProxy.isSupported) {
            return (Response2<BaseDataResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("page", page));
        params.add(RequestParam.of("live_state", liveState));
        // The keyword is not trimmed or encoded here.
        params.add(RequestParam.of("key_word", keyWord));
        params.add(RequestParam.of("type", type));
        // Signed before the GET, using the same list that is sent.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.get(ApiUrls.search, params);
        BaseDataResponse response = GsonProvider.get().fromJson(
                respString, BaseDataResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
