/*
 * A variant of the avatar view that pulses the avatar itself instead of the ring and keeps the
 * ring hidden. It reacts only to startPlayAnimation, with one 800ms scale up to 1.1 and back,
 * guarded by its own animating flag. Follow taps refresh through a FeedAvatarRefresher callback
 * instead of the parent's.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent;

/**
 * 作者头像（新样式）：直播中的作者头像本身呼吸一次（不画外圈），关注后整体重新绑定头像
 */
public class FeedAvatarViewV1 extends FeedAvatarView {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Separate from the parent's playingAnimation; only BreatheEndListener clears it.
     */
    boolean animating;

    public FeedAvatarViewV1(View rootView) {
        super(rootView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Replaces the listener set in super.initView, since a view keeps only the last click
        // listener.
        followView.setOnClickListener(v -> follow(new FeedAvatarRefresher(this)));
    }

    @Override
    public void onEvent(WidgetEvent event) {
        // stopPlayAnimation is dropped here and super.onEvent is never called, so the parent's pop
        // and ring pulse do not run.
        if (event == null || mAweme == null || !"startPlayAnimation".equals(event.key)) {
            return;
        }
        if (!animating && userConsumer.isLiving(mAweme.getAuthor())) {
            animating = true;
            ObjectAnimator breathe = ObjectAnimator.ofPropertyValuesHolder(avatarView,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f));
            // The whole 1 → 1.1 → 1 breathe takes 800ms, reaching 1.1 at about 400ms.
            breathe.setDuration(800);
            breathe.addListener(new BreatheEndListener(this));
            breathe.start();
        }
    }

    void refreshAvatar() {
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Runs after super.refresh, so the ring stays hidden even for a live author.
        liveRing.setVisibility(View.GONE);
    }

    static final class BreatheEndListener implements AnimatorListener {
        final FeedAvatarViewV1 avatarView;

        BreatheEndListener(FeedAvatarViewV1 feedAvatarViewV1) {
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
}
