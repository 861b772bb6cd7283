/*
 * Loads one page of the room's product list by POSTing the room id and page to
 * ApiUrls.productList. The reply is parsed as a CouponListResponse and wrapped by
 * CouponApi.toResponse. Each page needs its own instance, because page is final.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.CouponListResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * @功能: 直播间商品列表
 */
public final class ProductListRequest implements CouponApi.ApiRequest<CouponListResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    final String roomId;
    /**
     * The page index is an int that is converted to text at call time; there is no bounds check,
     * so page 0 is sent as "0".
     */
    final int page;

    public ProductListRequest(String roomId, int page) {
        this.roomId = roomId;
        this.page = page;
    }

    @Override
    public final Response2<CouponListResponse> call() throws Exception {
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33896);
        if (sProxy.isSupported) {
            return (Response2<CouponListResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("page", String.valueOf(page)));
        Map<String, String> paramsSign = RequestSigner.sign(params);
        // Sent by POST, while ProductRequest and ProductStatusRequest, which take a room and
        // product id, use GET.
        String respString = CouponApi.post(ApiUrls.productList, params);
        CouponListResponse response = GsonProvider.get().fromJson(
                respString, CouponListResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
