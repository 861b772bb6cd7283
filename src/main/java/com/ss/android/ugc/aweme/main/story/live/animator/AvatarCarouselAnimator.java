/*
 * Plays a looping carousel over four bordered avatar views. bindView must run first to collect the
 * views, and setAvatars copies the URLs and binds them round-robin. start builds one repeating
 * ValueAnimator: the first 500 units of each cycle fade and shift the views, and each repeat
 * rotates which URL each view shows. The running flag keeps start from stacking animators. pause
 * cancels the animator but keeps it, so start can restart it.
 */
package com.ss.android.ugc.aweme.main.story.live.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.base.ImageLoader;
import com.ss.android.ugc.aweme.base.model.UrlModel;
import com.ss.android.ugc.aweme.base.ui.AvatarWithBorderView;
import com.ss.android.ugc.aweme.main.story.live.view.AbsLiveStoryItemView;

import java.util.ArrayList;
import java.util.List;

public final class AvatarCarouselAnimator implements LiveStoryAnimator {
    public static ChangeQuickRedirect patchRedirect;
    public List<AvatarWithBorderView> avatarViews;
    public int index;
    private ValueAnimator animator;
    public List<UrlModel> avatarUrls = new ArrayList<>();
    public boolean running;

    /**
     * Bind view
     *
     */
    public final void bindView(AbsLiveStoryItemView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 138101).isSupported) {
            return;
        }
        View rootView = view.getRootView();
        // Exactly four views are collected, and the repeat handler picks views by 4 - 1 - i, so it
        // depends on this count.
        List<AvatarWithBorderView> views = new ArrayList<AvatarWithBorderView>();
        views.add((AvatarWithBorderView) rootView.findViewById(2131169480));
        views.add((AvatarWithBorderView) rootView.findViewById(2131169481));
        views.add((AvatarWithBorderView) rootView.findViewById(2131169482));
        views.add((AvatarWithBorderView) rootView.findViewById(2131169483));
        for(AvatarWithBorderView avatarView : views) {
            avatarView.setBorderColor(2131624096);
        }
        this.avatarViews = views;
    }

    /**
     * Set avatars
     *
     */
    public final void setAvatars(List<UrlModel> avatarUrls) {
        if (PatchProxy.proxy(new Object[]{avatarUrls}, this, patchRedirect, false, 138097).isSupported) {
            return;
        }
        // Null or empty input is ignored, so any previously set URLs are kept.
        if (avatarUrls == null || avatarUrls.size() == 0) {
            return;
        }



        this.avatarUrls.clear();
        this.avatarUrls.addAll(avatarUrls);
        // Requires bindView first, because avatarViews is read here. When there are fewer URLs
        // than views, the modulo wraps them: with two URLs the four views get URL 0, 1, 0, 1.
        for (int i = 0; i < this.avatarViews.size(); ++i) {
            ImageLoader.bindImage(avatarViews.get(i), this.avatarUrls.get(i % this.avatarUrls.size()));
        }
    }

    /**
     * stop animation
     *
     */
    public final void stop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 138098).isSupported) {
            return;
        }
        // Dropping the animator makes the next start build a fresh one and reset index to 0;
        // running is also cleared directly here.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        running = false;
    }

    /**
     * start animation
     *
     */
    public final void start() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 138099).isSupported) {
            return;
        }

        // Does nothing when there are no views, no URLs, or an animation is already running.
        if (avatarViews == null || avatarUrls == null || avatarUrls.size() == 0 || running) {
            return;
        }

        // After pause the animator still exists and its cancel callback has cleared running, so it
        // is restarted with the current index.
        if (animator != null) {
            animator.start();
            return;
        }

        index = 0;
        // The value runs from 0 to 2500 over 2500 ms and restarts endlessly; only the first 500
        // units drive the visuals, and the rest of each cycle holds the final pose.
        animator = ValueAnimator.ofInt(0, 500 + 2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(2500);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 138095).isSupported) {
                    return;
                }

                int current = (int) animation.getAnimatedValue();
                // Values above 510 return early; the small margin past 500 lets a frame just over
                // 500 still apply alpha clamped to 1.
                if (current < 0 || current > 500 + 10) {
                    return;
                }
                // Example: a current value of 250 gives alpha 0.5, so view 0 is at half opacity
                // and half scale, views 1 and 2 are shifted 10.5 dp right, and view 3 is half
                // faded.
                float alpha = current * 1.f / 500;
                if (alpha > 1.f) {
                    alpha = 1.f;
                }
                avatarViews.get(0).setAlpha(alpha);
                avatarViews.get(0).setScaleX(alpha);
                avatarViews.get(0).setScaleY(alpha);
                avatarViews.get(1).setTranslationX(UIUtils.dip2Px(AppContextManager.INSTANCE.getApplicationContext(), 21.f) * alpha);
                avatarViews.get(2).setTranslationX(UIUtils.dip2Px(AppContextManager.INSTANCE.getApplicationContext(), 21.f) * alpha);
                avatarViews.get(3).setAlpha(1.f - alpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onAnimationRepeat(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 138096).isSupported) {
                    return;
                }
                // Each cycle advances index and rebinds from the last view backwards. Example with
                // three URLs and index becoming 1: view 3 gets URL 1, view 2 gets URL 2, view 1
                // gets URL 0 and view 0 gets URL 1.
                index = (index + 1) % avatarUrls.size();
                for (int i = 0; i < avatarViews.size(); i++) {
                    AvatarWithBorderView view = avatarViews.get(4 - 1 - i);
                    ImageLoader.bindImage(view, avatarUrls.get((index + i) % avatarUrls.size()));
                }
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                running = false;
            }

            @Override
            public final void onAnimationStart(Animator animation) {
                running = true;
            }
        });
        // Marks the carousel as running right away; onAnimationStart sets it again when this
        // animator is restarted after a pause.
        running = true;
    }


    /**
     * pause animation
     */
    public final void pause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 138100).isSupported) {
            return;
        }
        // Cancels without discarding the animator, so the cancel callback clears running and a
        // later start resumes this same animator.
        if (animator != null) {
            animator.cancel();
        }
    }
}
