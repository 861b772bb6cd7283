/*
 * Animator listener that fades the live indicator's text, arrow and divider in with the animation
 * fraction and passes the integer animated value to applyAnimatedValue.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FeedLiveIndicatorUpdaterV2 implements AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;
    private final FeedLiveIndicatorViewV2 indicatorView;

    FeedLiveIndicatorUpdaterV2(FeedLiveIndicatorViewV2 feedLiveIndicatorViewV2) {
        this.indicatorView = feedLiveIndicatorViewV2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 104403).isSupported) {
            return;
        }
        FeedLiveIndicatorViewV2 feedLiveIndicatorViewV2 = this.indicatorView;
        if (!PatchProxy.proxy(new Object[]{valueAnimator}, feedLiveIndicatorViewV2, FeedLiveIndicatorViewV2.changeQuickRedirect, false, 104407).isSupported) {
            // Text and arrow use the raw fraction, so at fraction 1 they are fully opaque and at
            // fraction 0 fully transparent.
            feedLiveIndicatorViewV2.mTvLiving.setAlpha(valueAnimator.getAnimatedFraction());
            feedLiveIndicatorViewV2.mLivingArrow.setAlpha(valueAnimator.getAnimatedFraction());
            // The divider is capped at a fifth of the others' opacity: at fraction 0.5 its alpha
            // is 0.1, and at fraction 1 it is 0.2.
            feedLiveIndicatorViewV2.mDivider.setAlpha(valueAnimator.getAnimatedFraction() * 0.2f);
            feedLiveIndicatorViewV2.applyAnimatedValue(((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
