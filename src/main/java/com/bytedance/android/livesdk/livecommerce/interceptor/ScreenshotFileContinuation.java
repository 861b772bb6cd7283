/*
 * First step after a screenshot is produced. It takes the screenshot file from the finished task
 * and starts its upload through CouponApi.uploadImage. The uploader also receives an observer that
 * deletes the file when notified. The returned task carries the upload response to the next step.
 */
package com.bytedance.android.livesdk.livecommerce.interceptor;

import bolts.Continuation;
import bolts.Task;

import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api2.UriResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public final class ScreenshotFileContinuation implements Continuation<File, Task<UriResponse>> {
    public static ChangeQuickRedirect changeRedirect;
    final ScreenshotInterceptor outer;

    ScreenshotFileContinuation(ScreenshotInterceptor screenshotInterceptor) {
        this.outer = screenshotInterceptor;
    }

    @Override
    public final Task<UriResponse> then(Task task) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, changeRedirect, false, 33841);
        if (proxy.isSupported) {
            return (Task) proxy.result;
        }
        // A null, unfinished or result-less task becomes a failed task. A faulted task has no
        // result, so an earlier error, such as a missing room provider, is replaced here by this
        // generic error.
        if (task == null || !task.isCompleted() || task.getResult() == null) {
            return Task.forError(new Exception("getScreenshotError"));
        }
        File file = (File) task.getResult();
        return CouponApi.uploadImage(file, new FileDeleteObserver(this, file));
    }
}
