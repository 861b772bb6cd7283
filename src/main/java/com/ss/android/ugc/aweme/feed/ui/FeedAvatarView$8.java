package com.ss.android.ugc.aweme.feed.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;

final class FeedAvatarView$8 implements AnimatorListener {
    final FeedAvatarView avatarView;

    FeedAvatarView$8(FeedAvatarView feedAvatarView) {
        this.avatarView = feedAvatarView;
    }

    /**
     * Same reset as the other listener. A cancelled animation also reaches onAnimationEnd, so the
     * flag never stays set.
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
