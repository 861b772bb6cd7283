/*
 * Second step of the share highlight. It shrinks the holder's container from the 1.02 set by
 * ShareHighlightTask down to 0.95 over 150 ms. When that animation ends normally, it starts
 * ShareRepeatAnimTask, which pulses between 0.95 and 1.02 without end. PatchProxy checks on the
 * task and on the holder can skip the step, and that also ends the chain.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShareScaleDownTask implements Runnable {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final VideoShareView.HighlightHolder holder;

    ShareScaleDownTask(VideoShareView.HighlightHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 105925).isSupported) {
            return;
        }
        VideoShareView.HighlightHolder holder = this.holder;
        if (PatchProxy.proxy(new Object[0], holder, VideoShareView.HighlightHolder.redirect, false, 105928).isSupported) {
            return;
        }
        holder.shareView.mShareContainerView.animate().scaleX(0.95f).scaleY(0.95f).setDuration(150).withEndAction(new ShareRepeatAnimTask(holder)).start();
    }
}
