/*
 * Shows an author's live state either through a lottie badge with its text and divider or, when no
 * lottie view is given, through a scale pulse on the content view. accept sets the live flag from
 * the author and the feedVideoLive argument, shows or hides the badge parts, and stops animation
 * when the author is not live. startAnimation does nothing unless that flag is set. stopAnimation
 * cancels whichever animation exists and resets the scale, and isAnimating reports whether either
 * one is running.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.live.feedpage.LiveRoomStatus;
import com.ss.android.ugc.aweme.profile.model.User;

import io.reactivex.functions.Consumer;

/**
 * 作者直播态的展示：作者名下的"直播中"标（lottie、文字、分隔线），或头像外圈；直播中时动画
 */
public class FeedUserConsumer {
    /**
     * When true, startAnimation applies a fixed color to the lottie before playing it.
     */
    public boolean liveAvatarEnabled;
    /**
     * Starts from the constructor argument and is overwritten by each accept; startAnimation
     * checks it.
     */
    private boolean live;
    private final View contentView;
    private final TextView title;
    private final LottieAnimationView livingAnimation;
    private final TextView livingText;
    private final View divider;
    private ObjectAnimator pulse;

    public FeedUserConsumer(boolean live, View contentView, TextView title, LottieAnimationView livingAnimation,
            TextView livingText, View divider) {
        this.live = live;
        this.contentView = contentView;
        this.title = title;
        this.livingAnimation = livingAnimation;
        this.livingText = livingText;
        this.divider = divider;
    }

    public boolean isLiving(User user) {
        return user != null && user.isLive();
    }

    /** 按作者当前直播态显示/隐藏直播标 */
    public void accept(User user, Class<?> host, Consumer<LiveRoomStatus> statusConsumer, Aweme aweme, boolean feedVideoLive) {
        // For example, a live author on a video with feedVideoLive true gives false, which hides
        // the badge and stops animation.
        live = isLiving(user) && !feedVideoLive;
        int visibility = live ? View.VISIBLE : View.GONE;
        if (livingAnimation != null) {
            livingAnimation.setVisibility(visibility);
        }
        if (livingText != null) {
            livingText.setVisibility(visibility);
        }
        if (divider != null) {
            divider.setVisibility(visibility);
        }
        if (!live) {
            stopAnimation();
        }
    }

    public void startAnimation() {
        if (!live) {
            return;
        }
        // The lottie takes priority, so the pulse is used only when no lottie view exists.
        if (livingAnimation != null) {
            if (liveAvatarEnabled) {
                LottieColorHelper.applyColor(livingAnimation, 0xFFFE2C55);
            }
            // Loops until stopAnimation cancels it.
            livingAnimation.setRepeatCount(ValueAnimator.INFINITE);
            livingAnimation.playAnimation();
            return;
        }
        if (contentView == null) {
            return;
        }
        // Built once and reused, so repeated starts restart the same animator.
        if (pulse == null) {
            pulse = ObjectAnimator.ofPropertyValuesHolder(contentView,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f));
            pulse.setDuration(800);
            // REVERSE with infinite repeats grows to 1.15 and shrinks back, a full cycle every
            // 1600ms.
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
        }
        pulse.start();
    }

    public void stopAnimation() {
        if (livingAnimation != null) {
            livingAnimation.cancelAnimation();
            // The color is cleared on every stop, whether or not applyColor ran.
            LottieColorHelper.clearColor(livingAnimation);
        }
        if (pulse != null) {
            pulse.cancel();
            // Cancelling leaves the scale wherever it stopped, such as 1.07, so it is reset to 1.
            contentView.setScaleX(1f);
            contentView.setScaleY(1f);
        }
    }

    public boolean isAnimating() {
        return (livingAnimation != null && livingAnimation.isAnimating()) || (pulse != null && pulse.isRunning());
    }
}
