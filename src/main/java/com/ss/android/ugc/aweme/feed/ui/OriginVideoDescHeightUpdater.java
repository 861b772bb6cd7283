/*
 * Animator listener that sets the original description text view's height from each integer
 * animated value.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OriginVideoDescHeightUpdater implements AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;
    private final OriginVideoDescView originDescView;

    OriginVideoDescHeightUpdater(OriginVideoDescView originVideoDescView) {
        this.originDescView = originVideoDescView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 104918).isSupported) {
            return;
        }
        OriginVideoDescView originVideoDescView = this.originDescView;
        if (!PatchProxy.proxy(new Object[]{valueAnimator}, originVideoDescView, OriginVideoDescView.changeQuickRedirect, false, 104967).isSupported) {
            // The cast assumes an integer animator; a Float value would throw ClassCastException.
            int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            // Only positive values are applied, so a frame at 0 leaves the last positive height in
            // place: frames 40, 20 and 0 end with a height of 20.
            if (intValue > 0) {
                originVideoDescView.descTextView.setHeight(intValue);
            }
        }
    }
}
