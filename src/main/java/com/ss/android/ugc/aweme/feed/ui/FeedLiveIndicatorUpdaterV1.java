/*
 * Animator listener that feeds each frame's integer animated value into the live indicator view's
 * applyAnimatedValue.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FeedLiveIndicatorUpdaterV1 implements AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;
    private final FeedLiveIndicatorViewV1 indicatorView;

    FeedLiveIndicatorUpdaterV1(FeedLiveIndicatorViewV1 feedLiveIndicatorViewV1) {
        this.indicatorView = feedLiveIndicatorViewV1;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Two patch checks run in turn, first for this listener and then for the view's own
        // handler; if either reports support, the update is skipped.
        if (PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 104384).isSupported) {
            return;
        }
        FeedLiveIndicatorViewV1 feedLiveIndicatorViewV1 = this.indicatorView;
        if (!PatchProxy.proxy(new Object[]{valueAnimator}, feedLiveIndicatorViewV1, FeedLiveIndicatorViewV1.changeQuickRedirect, false, 104388).isSupported) {
            // The animator must be built with integer values, since getAnimatedValue is cast
            // straight to Integer and any other type throws ClassCastException.
            feedLiveIndicatorViewV1.applyAnimatedValue(((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
