/*
 * Animator listener that drives the video description text view's height from each integer
 * animated value.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VideoDescHeightUpdater implements AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;
    private final VideoDescView videoDescView;

    VideoDescHeightUpdater(VideoDescView videoDescView) {
        this.videoDescView = videoDescView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 105340).isSupported) {
            return;
        }
        VideoDescView descView = this.videoDescView;
        if (!PatchProxy.proxy(new Object[]{valueAnimator}, descView, VideoDescView.changeQuickRedirect, false, 105405).isSupported) {
            // This requires an integer-valued animator, since the value is cast to Integer.
            int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            // Non-positive values are dropped, so a closing frame of 0 keeps the previous height:
            // with frames 60, 30 and 0, the view ends at 30.
            if (intValue > 0) {
                descView.descTextView.setHeight(intValue);
            }
        }
    }
}
