/*
 * Holds the eight values of a flash product and, in call(), adds them as named parameters, signs
 * that parameter list, posts it to the flash-create path and parses the reply with Gson into a
 * CommerceResponse. The parsed reply and the signature map go together through
 * CouponApi.toResponse to form the result. Anything thrown while posting or parsing leaves call()
 * as its declared Exception.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.CommerceResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;

import java.util.Map;

/**
 * Creates a flash ("buy now") product in the anchor's live room: picture uri, stock, price in
 * cents, description and category. The reply is parsed as CommerceResponse.
 */
public final class BuyNowRequest implements CouponApi.ApiRequest<CommerceResponse> {
    final String roomId;
    final String anchorId;
    final String secAnchorId;
    final String imageUri;
    final int quantity;
    /**
     * Kept in cents and sent without conversion.
     */
    final int priceCents;
    final String description;
    final String categoryId;

    public BuyNowRequest(String roomId, String anchorId, String secAnchorId, String imageUri, int quantity, int priceCents,
            String description, String categoryId) {
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.secAnchorId = secAnchorId;
        this.imageUri = imageUri;
        this.quantity = quantity;
        this.priceCents = priceCents;
        this.description = description;
        this.categoryId = categoryId;
    }

    @Override
    public final Response2<CommerceResponse> call() throws Exception {
        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("anchor_id", anchorId));
        params.add(RequestParam.of("sec_anchor_id", secAnchorId));
        params.add(RequestParam.of("image_uri", imageUri));
        // Numbers are sent as decimal text: quantity 50 becomes "50" and priceCents 1999 becomes
        // "1999".
        params.add(RequestParam.of("stock_num", String.valueOf(quantity)));
        params.add(RequestParam.of("price", String.valueOf(priceCents)));
        // The description is sent under the "title" key.
        params.add(RequestParam.of("title", description));
        params.add(RequestParam.of("category_id", categoryId));
        // The signature is taken from the finished parameter list, so every parameter must be
        // added before this line to be covered by it.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.post(ApiUrls.buyNow, params);
        CommerceResponse response = GsonProvider.get().fromJson(respString, CommerceResponse.class);
        // The signature map goes along with the parsed reply into the returned Response2.
        return CouponApi.toResponse(response, paramsSign);
    }
}
