/*
 * Nulls MvChooseMediaView's translateAnimator when the animation it listens to ends or is
 * cancelled.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MvClearAnimatorListener extends AnimatorListenerAdapter {
  public static ChangeQuickRedirect redirect;

  final MvChooseMediaView mediaView;

  MvClearAnimatorListener(MvChooseMediaView mediaView) {
    this.mediaView = mediaView;
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
    if (PatchProxy.proxy(new Object[]{animation}, this, redirect, false, 177249).isSupported) {
      return;
    }
    super.onAnimationCancel(animation);
    // A cancelled Android animator also calls onAnimationEnd afterwards, so the field is set to
    // null twice on cancel, which has no further effect.
    this.mediaView.translateAnimator = null;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    if (PatchProxy.proxy(new Object[]{animation}, this, redirect, false, 177250).isSupported) {
      return;
    }
    super.onAnimationEnd(animation);
    this.mediaView.translateAnimator = null;
  }
}
