package com.ss.android.ugc.aweme.feed.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import com.ss.android.ugc.aweme.profile.model.User;

/**
 * 作者直播态的展示：直播中时头像外圈呼吸
 */
public class FeedUserConsumer {
    private final View liveRing;
    private ObjectAnimator animator;

    public FeedUserConsumer(View liveRing) {
        this.liveRing = liveRing;
    }

    public boolean isLiving(User user) {
        return user != null && user.isLive();
    }

    public void startAnimation() {
        if (liveRing == null) {
            return;
        }
        liveRing.setVisibility(View.VISIBLE);
        if (animator == null) {
            animator = ObjectAnimator.ofPropertyValuesHolder(liveRing,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f));
            animator.setDuration(800);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }
}
