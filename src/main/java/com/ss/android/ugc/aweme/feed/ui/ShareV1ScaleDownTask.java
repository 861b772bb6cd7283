/*
 * Second step of the V1 share highlight. It shrinks the view's container from the 1.02 set by
 * ShareV1HighlightTask down to 0.95 over 150 ms. When that animation ends normally, it starts
 * ShareV1RepeatAnimTask, which pulses between 0.95 and 1.02 without end. PatchProxy checks on the
 * task and on the view can skip the step, which also ends the chain.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShareV1ScaleDownTask implements Runnable {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final VideoShareViewV1 shareViewV1;

    ShareV1ScaleDownTask(VideoShareViewV1 videoShareViewV1) {
        this.shareViewV1 = videoShareViewV1;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 105983).isSupported) {
            return;
        }
        VideoShareViewV1 videoShareViewV1 = this.shareViewV1;
        if (!PatchProxy.proxy(new Object[0], videoShareViewV1, VideoShareViewV1.redirect, false, 106001).isSupported) {
            videoShareViewV1.mShareContainerView.animate().scaleX(0.95f).scaleY(0.95f).setDuration(150).withEndAction(new ShareV1RepeatAnimTask(videoShareViewV1)).start();
        }
    }
}
