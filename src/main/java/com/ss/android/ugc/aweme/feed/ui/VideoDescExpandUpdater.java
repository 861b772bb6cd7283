/*
 * Animator listener that reveals the video description's expand view and sets its height to each
 * frame's integer animated value.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VideoDescExpandUpdater implements AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;
    private final VideoDescView videoDescView;

    VideoDescExpandUpdater(VideoDescView videoDescView) {
        this.videoDescView = videoDescView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 105341).isSupported) {
            return;
        }
        VideoDescView descView = this.videoDescView;
        if (!PatchProxy.proxy(new Object[]{valueAnimator}, descView, VideoDescView.changeQuickRedirect, false, 105364).isSupported) {
            // The view is made visible on every frame, before its height is set, so it stays shown
            // even if it was hidden during the animation.
            descView.expandTextView.setVisibility(View.VISIBLE);
            // Values of zero or below are applied without filtering.
            descView.expandTextView.setHeight(((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
