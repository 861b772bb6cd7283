package com.ss.android.ugc.aweme.feed.ui;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShareV1RepeatAnimTask implements Runnable {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final VideoShareViewV1 shareViewV1;

    ShareV1RepeatAnimTask(VideoShareViewV1 videoShareViewV1) {
        this.shareViewV1 = videoShareViewV1;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 105984).isSupported) {
            return;
        }
        VideoShareViewV1 videoShareViewV1 = this.shareViewV1;
        if (!PatchProxy.proxy(new Object[0], videoShareViewV1, VideoShareViewV1.redirect, false, 106020).isSupported) {
           // Scales from 0.95 to 1.02 about the view's centre; RELATIVE_TO_SELF means relative to the
           // view itself, at 0.5 on each axis.
           ScaleAnimation scaleAnimation = new ScaleAnimation(0.95f, 1.02f, 0.95f, 1.02f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
           scaleAnimation.setDuration(600);
           // REVERSE reverses on each repeat and INFINITE never stops, so the container pulses 600
           // ms each way until the animation is cleared.
           scaleAnimation.setRepeatMode(Animation.REVERSE);
           scaleAnimation.setRepeatCount(Animation.INFINITE);
            videoShareViewV1.mShareContainerView.startAnimation(scaleAnimation);
        }
    }
}
