/*
 * A bolts Continuation that runs after its Task finishes. It passes the map captured at
 * construction to handleShareMapResult on the view and returns null. The task's result is never
 * read; the task only goes to the two PatchProxy checks, on this continuation and on the view, and
 * either check can return its own result in place of the call.
 */
package com.ss.android.ugc.aweme.feed.ui;

import bolts.Continuation;
import bolts.Task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public final class ShareMapContinuation implements Continuation {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final VideoShareView shareView;
    private final Map shareMap;

    ShareMapContinuation(VideoShareView videoShareView, Map map) {
        this.shareView = videoShareView;
        this.shareMap = map;
    }

    @Override
    public final Object then(Task task) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, redirect, false, 105917);
        if (result.isSupported) {
            return result.result;
        }
        VideoShareView videoShareView = this.shareView;
        Map map = this.shareMap;
        PatchProxyResult viewResult = PatchProxy.proxy(new Object[]{map, task}, videoShareView, VideoShareView.redirect, false, 105978);
        if (viewResult.isSupported) {
            // Only null can be cast to Void, so a supported view result that is not null throws
            // ClassCastException here.
            return (Void) viewResult.result;
        }
        videoShareView.handleShareMapResult(map);
        return null;
    }
}
