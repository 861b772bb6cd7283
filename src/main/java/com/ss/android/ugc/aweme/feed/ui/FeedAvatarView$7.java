package com.ss.android.ugc.aweme.feed.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;

final class FeedAvatarView$7 implements AnimatorListener {
    final FeedAvatarView avatarView;

    FeedAvatarView$7(FeedAvatarView feedAvatarView) {
        this.avatarView = feedAvatarView;
    }

    /**
     * Clearing the flag lets the next startPlayAnimation run. Animator.cancel also ends in
     * onAnimationEnd, so a cancel clears it too.
     */
    public final void onAnimationEnd(Animator animator) {
        this.avatarView.playingAnimation = false;
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }
}
