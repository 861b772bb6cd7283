/*
 * Per-frame handler for a translate animation in MvChooseMediaView. It stores the animated value
 * as currentTranslation, applies it to translationTarget, and places the secondary view relative
 * to a fixed start offset.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MvTranslateRepeatUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public static ChangeQuickRedirect redirect;

  private final float startOffset;

  private final MvChooseMediaView view;

  MvTranslateRepeatUpdateListener(MvChooseMediaView view, float startOffset) {
    this.view = view;
    this.startOffset = startOffset;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    if (PatchProxy.proxy(new Object[]{valueAnimator}, this, redirect, false, 177246).isSupported) {
      return;
    }
    MvChooseMediaView mediaView = this.view;
    float offset = this.startOffset;
    if (!PatchProxy.proxy(new Object[]{offset, valueAnimator}, mediaView, MvChooseMediaView.redirect, false, 177262).isSupported) {
      // The animator must yield Float values, or this cast throws.
      float floatValue = (Float) valueAnimator.getAnimatedValue();
      mediaView.currentTranslation = floatValue;
      mediaView.applyTranslation(mediaView.translationTarget, floatValue);
      // The secondary view moves opposite to the value; with offset 300 and value 100 it sits at
      // 200 normally and at -200 when reversed.
      if (mediaView.isReversed) {
        mediaView.secondaryView.setTranslationX(floatValue - offset);
        return;
      }
      mediaView.secondaryView.setTranslationX(offset - floatValue);
    }
  }
}
