/*
 * Snaps MvChooseMediaView's views back to rest only when the animation is cancelled, giving
 * translationX 0 and full opacity to the primary view and, when present, the secondary view. A
 * normal end leaves the views as they are.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MvResetViewAnimatorListener extends AnimatorListenerAdapter {
  public static ChangeQuickRedirect redirect;

  final MvChooseMediaView mediaView;

  MvResetViewAnimatorListener(MvChooseMediaView mediaView) {
    this.mediaView = mediaView;
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
    if (PatchProxy.proxy(new Object[]{animation}, this, redirect, false, 177253).isSupported) {
      return;
    }
    MvChooseMediaView mvChooseMediaView = this.mediaView;
    if (!PatchProxy.proxy(new Object[0], mvChooseMediaView, MvChooseMediaView.redirect, false, 177288).isSupported) {
      mvChooseMediaView.primaryView.setTranslationX(0.0f);
      mvChooseMediaView.primaryView.setAlpha(1.0f);
      // translateAnimator is cancelled and cleared before the reset so it cannot move the
      // secondary view again afterwards; it must be non-null here, since cancel is called on it
      // without a check.
      if (mvChooseMediaView.hasSecondaryView) {
        mvChooseMediaView.translateAnimator.cancel();
        mvChooseMediaView.translateAnimator = null;
        mvChooseMediaView.secondaryView.setTranslationX(0.0f);
        mvChooseMediaView.secondaryView.setAlpha(1.0f);
      }
    }
  }
}
