/*
 * Uploads a room screenshot by GET to ApiUrls.screenshotUpload with a fixed op_type, the room id,
 * the screenshot string and a timestamp. The reply is parsed as a ScreenshotResult and returned
 * via CouponApi.toResponse. The screenshot and timestamp are passed through as given, so any
 * encoding or time format is the caller's choice.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.livecommerce.api2.ScreenshotResult;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.bytedance.android.livesdk.livecommerce.util.RequestSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * @功能: 直播间截屏上传
 */
public final class ScreenshotUploadRequest implements CouponApi.ApiRequest<ScreenshotResult> {
    public static ChangeQuickRedirect sChangeQuickRedirect;
    final String roomId;
    final String screenshot;
    final String timestamp;

    public ScreenshotUploadRequest(String roomId, String screenshot, String timestamp) {
        this.roomId = roomId;
        this.screenshot = screenshot;
        this.timestamp = timestamp;
    }

    @Override
    public final Response2<ScreenshotResult> call() throws Exception {
        PatchProxyResult sProxy = PatchProxy.proxy(new Object[]{}, this, sChangeQuickRedirect, false, 33904);
        if (sProxy.isSupported) {
            return (Response2<ScreenshotResult>) sProxy.result;
        }

        NonNullList<RequestParam> params = new NonNullList<>();
        // op_type is the constant "2" on every call and is not a constructor argument; it is
        // signed along with the other parameters.
        params.add(RequestParam.of("op_type", "2"));
        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("screenshot", screenshot));
        params.add(RequestParam.of("timestamp", timestamp));
        // The signature covers all four parameters, including op_type, and is computed before the
        // GET.
        Map<String, String> paramsSign = RequestSigner.sign(params);
        String respString = CouponApi.get(ApiUrls.screenshotUpload, params);
        ScreenshotResult response = GsonProvider.get().fromJson(
                respString, ScreenshotResult.class);
        return CouponApi.toResponse(response, paramsSign);
    }
}
