/*
 * Middle step of the screenshot chain. Once the image upload finishes, it sends a screenshot
 * request carrying the room id, the uploaded image's uri and the event id. Its task result is
 * passed to ScreenshotLogContinuation.
 */
package com.bytedance.android.livesdk.livecommerce.interceptor;

import bolts.Continuation;
import bolts.Task;

import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api.ScreenshotUploadRequest;
import com.bytedance.android.livesdk.livecommerce.api2.ScreenshotResult;
import com.bytedance.android.livesdk.livecommerce.api2.UriResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ScreenshotUploadContinuation implements Continuation<UriResponse, Task<ScreenshotResult>> {
    public static ChangeQuickRedirect changeRedirect;
    final String eventId;
    final ScreenshotInterceptor outer;

    ScreenshotUploadContinuation(ScreenshotInterceptor screenshotInterceptor, String str) {
        this.outer = screenshotInterceptor;
        this.eventId = str;
    }

    @Override
    public final Task<ScreenshotResult> then(Task task) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, changeRedirect, false, 33839);
        if (proxy.isSupported) {
            return (Task) proxy.result;
        }
        // The result is read only from a task that checkResult accepts. Otherwise the chain
        // continues as a failed task with the upload error.
        if (CouponApi.checkResult(task)) {
            // The room id is read at this point, not when the interceptor started, so it is
            // whatever the interceptor holds when the upload completes.
            String roomId = this.outer.roomId;
            String uri = ((UriResponse) task.getResult()).getUri();
            String id = this.eventId;
            // The static request helper keeps its own patch entry
            PatchProxyResult requestProxy = PatchProxy.proxy(new Object[]{roomId, uri, id}, null, CouponApi.changeRedirect, true, 33935);
            if (requestProxy.isSupported) {
                return (Task) requestProxy.result;
            }
            // The first argument names the request, and the payload object bundles the room id,
            // the uri and the event id.
            return CouponApi.request("ttlive_live_room_screenshot", new ScreenshotUploadRequest(roomId, uri, id));
        }
        return Task.forError(new Exception("uploadImageError"));
    }
}
