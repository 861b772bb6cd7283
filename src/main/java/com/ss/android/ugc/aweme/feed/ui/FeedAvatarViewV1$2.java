package com.ss.android.ugc.aweme.feed.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;

final class FeedAvatarViewV1$2 implements AnimatorListener {
    final FeedAvatarViewV1 avatarView;

    FeedAvatarViewV1$2(FeedAvatarViewV1 feedAvatarViewV1) {
        this.avatarView = feedAvatarViewV1;
    }

    /**
     * Resets the animating flag when the animation ends. Animator.cancel is followed by
     * onAnimationEnd, so a cancel resets it as well.
     */
    public final void onAnimationEnd(Animator animator) {
        this.avatarView.animating = false;
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }
}
