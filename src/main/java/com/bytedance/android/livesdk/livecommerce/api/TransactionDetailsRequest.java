/*
 * Builds one GET of the transaction-details endpoint for CouponApi.request to run. The room id and
 * page cursor become query parameters, and the parsed ListPageResponse is wrapped by
 * CouponApi.toResponse, so a missing body or a nonzero status fails the task.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.ListPageResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;

import java.util.Map;

/**
 * A page of the live room's per-product transaction details for the anchor; page is the cursor
 * the previous page gave (null for the first).
 */
public final class TransactionDetailsRequest implements CouponApi.ApiRequest<ListPageResponse> {
    final String roomId;
    final String page;

    public TransactionDetailsRequest(String roomId, String page) {
        this.roomId = roomId;
        this.page = page;
    }

    @Override
    public final Response2<ListPageResponse> call() throws Exception {
        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("page", page));
        // The map is signed from the same list before the GET, so it matches what is sent; it only
        // travels in the Response2, not in the request.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.get(ApiUrls.transactionDetails, params);
        ListPageResponse response = GsonProvider.get().fromJson(respString, ListPageResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
