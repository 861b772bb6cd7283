package com.ss.android.ugc.aweme.feed.ui;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShareRepeatAnimTask implements Runnable {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final VideoShareView.HighlightHolder holder;

    ShareRepeatAnimTask(VideoShareView.HighlightHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 105926).isSupported) {
            return;
        }
        VideoShareView.HighlightHolder holder = this.holder;
        if (PatchProxy.proxy(new Object[0], holder, VideoShareView.HighlightHolder.redirect, false, 105929).isSupported) {
            return;
        }
       // Last step: scales from 0.95 to 1.02 around the view's centre, where the pivot is
       // relative to the view and 0.5 is half on each axis.
       ScaleAnimation scaleAnimation = new ScaleAnimation(0.95f, 1.02f, 0.95f, 1.02f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
       scaleAnimation.setDuration(600);
       // REVERSE reverses on each repeat and INFINITE never stops, so the container moves 600 ms
       // out and 600 ms back until the animation is cleared.
       scaleAnimation.setRepeatMode(Animation.REVERSE);
       scaleAnimation.setRepeatCount(Animation.INFINITE);
        holder.shareView.mShareContainerView.startAnimation(scaleAnimation);
    }
}
