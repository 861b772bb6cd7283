/*
 * Last step of the screenshot chain: it passes the request task to CouponApi.checkResult and ends
 * with a null result.
 */
package com.bytedance.android.livesdk.livecommerce.interceptor;

import bolts.Continuation;
import bolts.Task;

import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api2.ScreenshotResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ScreenshotLogContinuation implements Continuation<ScreenshotResult, Void> {
    public static ChangeQuickRedirect changeRedirect;
    final ScreenshotInterceptor outer;

    ScreenshotLogContinuation(ScreenshotInterceptor screenshotInterceptor) {
        this.outer = screenshotInterceptor;
    }

    @Override
    public final Void then(Task task) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, changeRedirect, false, 33838);
        if (proxy.isSupported) {
            return (Void) proxy.result;
        }
        // The boolean from checkResult is dropped, so this step neither retries nor rethrows on
        // failure. Whatever checkResult does with an error stays inside CouponApi.
        CouponApi.checkResult(task);
        return null;
    }
}
