/*
 * Moves the album fragment's top panel vertically each animation frame, setting translationY to
 * the animated float times a fixed integer factor.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MvAlbumOffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public static ChangeQuickRedirect redirect;

  private final MvChooseAlbumFragment fragment;

  private final int translationFactor;

  MvAlbumOffsetUpdateListener(MvChooseAlbumFragment fragment, int translationFactor) {
    this.fragment = fragment;
    this.translationFactor = translationFactor;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    if (PatchProxy.proxy(new Object[]{valueAnimator}, this, redirect, false, 177335).isSupported) {
      return;
    }
    MvChooseAlbumFragment albumFragment = this.fragment;
    int factor = this.translationFactor;
    if (!PatchProxy.proxy(new Object[]{factor, valueAnimator}, albumFragment, MvChooseAlbumFragment.redirect, false, 177344).isSupported) {
      // The animator must yield Float values or the cast throws; with a factor of 400, a value of
      // 0.5 puts the panel at 200 pixels.
      albumFragment.topPanel.setTranslationY((Float) valueAnimator.getAnimatedValue() * factor);
    }
  }
}
