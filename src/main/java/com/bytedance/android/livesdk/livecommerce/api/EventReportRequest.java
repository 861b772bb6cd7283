/*
 * Reports one event for a room by POSTing the event type, author ids, a promotion id string and
 * metaId to ApiUrls.eventReport, then parses the reply as a StatusResponse. The request holds no
 * state beyond its six final fields, so one instance can be called again to resend the same event.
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
 * @功能: 事件上报
 */
public final class EventReportRequest implements CouponApi.ApiRequest<StatusResponse> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    final String roomId;
    /**
     * No range check is done on this value; for example, 2 is sent as "2".
     */
    final int eventType;
    final String authorId;
    final String secAuthorId;
    /**
     * Passed through as one string; this class does not join or split ids.
     */
    final String promotionIds;
    final String metaId;

    public EventReportRequest(String roomId, int eventType, String authorId, String secAuthorId, String promotionIds, String metaId) {
        this.roomId = roomId;
        this.eventType = eventType;
        this.authorId = authorId;
        this.secAuthorId = secAuthorId;
        this.promotionIds = promotionIds;
        this.metaId = metaId;
    }

    @Override
    public final Response2<StatusResponse> call() throws Exception {
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33924);
        // A supported proxy result is returned directly and nothing is reported.
        if (sProxy.isSupported) {
            return (Response2<StatusResponse>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();

        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("event_type", String.valueOf(eventType)));
        params.add(RequestParam.of("author_id", authorId));
        params.add(RequestParam.of("sec_author_id", secAuthorId));
        params.add(RequestParam.of("promotion_ids", promotionIds));
        params.add(RequestParam.of("meta_id", metaId));

        // The signature is derived from all six parameters and is passed only to toResponse, not
        // to the POST.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.post(ApiUrls.eventReport, params);
        StatusResponse response = GsonProvider.get().fromJson(
                respString, StatusResponse.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
