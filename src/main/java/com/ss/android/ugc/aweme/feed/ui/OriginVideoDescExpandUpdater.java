/*
 * Animator listener that grows the original description's expand view frame by frame, setting its
 * height from the integer animated value.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OriginVideoDescExpandUpdater implements AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;
    private final OriginVideoDescView originDescView;

    OriginVideoDescExpandUpdater(OriginVideoDescView originVideoDescView) {
        this.originDescView = originVideoDescView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 104919).isSupported) {
            return;
        }
        OriginVideoDescView originVideoDescView = this.originDescView;
        if (!PatchProxy.proxy(new Object[]{valueAnimator}, originVideoDescView, OriginVideoDescView.changeQuickRedirect, false, 104959).isSupported) {
            // Visibility is forced to VISIBLE on every frame, before the height is set, so the
            // view shows even if it was hidden when the animation started.
            originVideoDescView.expandTextView.setVisibility(View.VISIBLE);
            // Unlike the description height updater, zero and negative values are applied here as
            // they are.
            originVideoDescView.expandTextView.setHeight(((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
