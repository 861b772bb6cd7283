/*
 * Animates one avatar with a pulsing scale and a LiveCircleView ring. start builds two repeating
 * 800 ms animators. scaleAnimator shrinks and regrows the avatar each cycle, and near the end of
 * its first cycle it launches fractionAnimator, which then loops the ring fill on its own.
 * cycleCount selects a deep pulse every fifth cycle, and during that pulse the avatar switches to
 * the next URL. Cancelling scaleAnimator, through pause or stop, also cancels the ring through its
 * cancel listener.
 */
package com.ss.android.ugc.aweme.main.story.live.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.base.ImageLoader;
import com.ss.android.ugc.aweme.base.model.UrlModel;
import com.ss.android.ugc.aweme.base.ui.AvatarImageView;
import com.ss.android.ugc.aweme.feed.ui.LiveCircleView;
import com.ss.android.ugc.aweme.main.story.live.view.AbsLiveStoryItemView;

import java.util.ArrayList;
import java.util.List;

public class LiveCircleAnimator implements LiveStoryAnimator {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * True from the launch of the ring animator until scaleAnimator is cancelled; while it is
     * true, start returns at once.
     */
    public boolean fractionStarted;
    public ValueAnimator fractionAnimator;
    public AvatarImageView avatarView;
    protected LiveCircleView circleView;
    public int avatarIndex;
    public List<UrlModel> avatarUrls = new ArrayList<>();
    public int cycleCount;
    private ValueAnimator scaleAnimator;

    /**
     * Bind view
     */
    public void bindView(AbsLiveStoryItemView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 138109).isSupported) {
            return;
        }
        View rootView = view.getRootView();
        avatarView = (AvatarImageView) rootView.findViewById(2131169480);
        circleView = (LiveCircleView) rootView.findViewById(2131169484);
    }

    /**
     * Set avatars
     *
     */
    public final void setAvatars(List<UrlModel> avatarUrls) {
        if (PatchProxy.proxy(new Object[]{avatarUrls}, this, patchRedirect, false, 138105).isSupported) {
            return;
        }
        if (avatarUrls == null || avatarUrls.size() == 0) {
            return;
        }

        this.avatarUrls.clear();
        // A new list restarts the rotation at index 0, and URL 0 is shown immediately.
        avatarIndex = 0;
        this.avatarUrls.addAll(avatarUrls);
        ImageLoader.bindImage(avatarView, this.avatarUrls.get(0));
    }

    /**
     * stop animation
     *
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 138107).isSupported) {
            return;
        }
        // Nulling scaleAnimator makes the next start rebuild both animators, with cycleCount back
        // at 1.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
            fractionStarted = false;
        }
    }

    /**
     * start animation
     *
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 138106).isSupported) {
            return;
        }


        // Requires bindView first; if either view is missing, nothing starts.
        if (avatarView == null || circleView == null) {
            return;
        }

        if (fractionStarted) {
            return;
        }

        // After pause the existing scale animator is restarted, and its update listener launches
        // the ring again once the value reaches the 730 to 740 window.
        if (scaleAnimator != null) {
            scaleAnimator.start();
            return;
        }

        // cycleCount starts at 1 and runs 1, 2, 3, 4, 0, 1 across repeats, so the deep pulse at 0
        // first falls on the fifth cycle and then on every fifth cycle after it.
        cycleCount = 1;
        // Both animators run from 0 to 800 over 800 ms and repeat forever; the ring animator is
        // only configured here and is started later by the scale listener.
        scaleAnimator = ValueAnimator.ofInt(0, 500 + 300);
        fractionAnimator = ValueAnimator.ofInt(0, 500 + 300);
        fractionAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fractionAnimator.setRepeatMode(ValueAnimator.RESTART);
        fractionAnimator.setDuration(500 + 300);

        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimator.setDuration(500 + 300);
        scaleAnimator.start();

        fractionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 138102).isSupported) {
                    return;
                }

                int current = (int) animation.getAnimatedValue();
                // Only values up to 640 update the ring, so it fills over the first 640 units and
                // holds for the last 160; for example, 320 gives a fraction of 0.5.
                if (current < 0 || current > 500 + 140) {
                    return;
                }
                circleView.setFraction(current * 1.f / (500 + 140));
            }
        });

        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 138103).isSupported) {
                    return;
                }

                int current = (int) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                // A deep pulse shrinks the avatar to zero at the midpoint; a normal pulse shrinks
                // it only to 0.92.
                float metricScale = (cycleCount % 5) == 0 ? 1.f : 0.08f;
                // The image changes only around the middle of a deep pulse, while the avatar is
                // scaled close to zero, and avatarIndex then wraps around the list.
                if ((cycleCount % 5) == 0 && fraction > 0.48f && fraction < 0.52f && avatarUrls.size() != 0) {
                    ImageLoader.bindImage(avatarView, avatarUrls.get(avatarIndex));
                    avatarIndex = (avatarIndex + 1) % avatarUrls.size();
                }
                // The scale follows a piecewise linear dip. With metricScale 0.08, fraction 0.25
                // gives 1 - 0.08 × 0.5 = 0.96, fraction 0.5 gives 0.92, fraction 0.75 gives 0.96
                // again, and fraction 1 returns to 1.
                float resultScale = fraction <= .5f ? (1.f - metricScale * (fraction / .5f)) : (1.f - metricScale + metricScale * ((fraction - .5f) / .5f));
                avatarView.setScaleX(resultScale);
                avatarView.setScaleY(resultScale);

                // The ring animator starts at the first frame whose value lands between 730 and
                // 740; the flag stops later frames and cycles from starting it again.
                if (current >= 500 + 230 && current < 500 + 240 && !fractionStarted) {
                    fractionStarted = true;
                    fractionAnimator.start();
                }
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onAnimationCancel(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 138104).isSupported) {
                    return;
                }
                // Stops the ring along with the scale animator and clears the flag, so a later
                // start is not blocked.
                fractionAnimator.cancel();
                fractionStarted = false;
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
                // Wraps at 5, keeping cycleCount between 0 and 4.
                cycleCount = (cycleCount + 1) % 5;
            }
        });
    }

    /**
     * pause animation
     */
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 138108).isSupported) {
            return;
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
    }

}
