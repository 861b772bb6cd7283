/*
 * A Runnable that holds a VideoShareView and a map from construction and, when run, calls
 * handleShareMap on the view with that map. A PatchProxy check runs on this task and then on the
 * view, and a supported result at either step skips the call.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class ShareMapTask implements Runnable {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final VideoShareView shareView;
    private final Map shareMap;

    ShareMapTask(VideoShareView videoShareView, Map map) {
        this.shareView = videoShareView;
        this.shareMap = map;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 105916).isSupported) {
            return;
        }
        VideoShareView videoShareView = this.shareView;
        Map map = this.shareMap;
        if (!PatchProxy.proxy(new Object[]{map}, videoShareView, VideoShareView.redirect, false, 105979).isSupported) {
            videoShareView.handleShareMap(map);
        }
    }
}
