/*
 * Loads the promotion page for a room by POSTing author ids, room, entrance info and the
 * firstEnter flag to ApiUrls.enterRoom, and parses the reply as a PromotionPage. Unlike the plain
 * requests, a non-null page also updates shared state before returning: its promotions are cached
 * with extraParam, and its totals are set on PromoteCounter.INSTANCE. The page is then wrapped by
 * CouponApi.toResponse.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.PromotionPage;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.promote.PromoteCounter;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public final class EnterRoomRequest implements CouponApi.ApiRequest<PromotionPage> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    final String authorId;
    final String secAuthorId;
    final String roomId;
    final String entranceInfo;
    final boolean firstEnter;

    /**
     * Package-private, so only code in this package can create the request.
     */
    EnterRoomRequest(String authorId, String secAuthorId, String roomId, String entranceInfo, boolean firstEnter) {
        this.authorId = authorId;
        this.secAuthorId = secAuthorId;
        this.roomId = roomId;
        this.entranceInfo = entranceInfo;
        this.firstEnter = firstEnter;
    }

    @Override
    public final Response2<PromotionPage> call() throws Exception {
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33916);
        if (sProxy.isSupported) {
            return (Response2<PromotionPage>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("author_id", authorId));
        params.add(RequestParam.of("sec_author_id", secAuthorId));
        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("entrance_info", entranceInfo));
        // The flag travels as text, "true" or "false".
        params.add(RequestParam.of("first_enter", String.valueOf(firstEnter)));
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.post(ApiUrls.enterRoom, params);
        PromotionPage response = GsonProvider.get().fromJson(
                respString, PromotionPage.class);
        // Skipped when parsing yields null; toResponse is still called with the null page, and the
        // cache and counters keep their previous values.
        if (response != null) {
            LiveCommerceUtils.cachePromotions(response.promotions, response.extraParam);
            // The counts are updated before the response is wrapped, so the singleton changes
            // whatever toResponse later returns.
            PromoteCounter.INSTANCE.setCounts(response.total, response.flashTotal);
        }
        return CouponApi.toResponse(response, paramsSign);
    }
}
