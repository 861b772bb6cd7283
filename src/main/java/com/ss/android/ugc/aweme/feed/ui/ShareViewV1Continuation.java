/*
 * A bolts Continuation that, once its Task finishes, calls onTaskCompleted on the VideoShareViewV1
 * captured at construction and returns null. The task's result is never read; it is only passed to
 * the PatchProxy checks, and a supported result from either check is returned instead of the call.
 */
package com.ss.android.ugc.aweme.feed.ui;

import bolts.Continuation;
import bolts.Task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ShareViewV1Continuation implements Continuation {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final VideoShareViewV1 shareViewV1;

    ShareViewV1Continuation(VideoShareViewV1 videoShareViewV1) {
        this.shareViewV1 = videoShareViewV1;
    }

    @Override
    public final Object then(Task task) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, redirect, false, 105980);
        if (result.isSupported) {
            return result.result;
        }
        VideoShareViewV1 videoShareViewV1 = this.shareViewV1;
        PatchProxyResult viewResult = PatchProxy.proxy(new Object[]{task}, videoShareViewV1, VideoShareViewV1.redirect, false, 106009);
        if (viewResult.isSupported) {
            // Only null can be cast to Void, so a supported view result that is not null throws
            // ClassCastException here.
            return (Void) viewResult.result;
        }
        videoShareViewV1.onTaskCompleted();
        return null;
    }
}
