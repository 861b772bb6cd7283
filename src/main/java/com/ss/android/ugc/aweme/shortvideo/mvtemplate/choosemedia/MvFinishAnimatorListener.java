/*
 * Calls MvChooseMediaView.onSlideOutEnd when the primary view's slide-out animation, started by
 * MvSlideOutRunnable, finishes or is cancelled.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MvFinishAnimatorListener extends AnimatorListenerAdapter {
  public static ChangeQuickRedirect redirect;

  final MvChooseMediaView mediaView;

  MvFinishAnimatorListener(MvChooseMediaView mediaView) {
    this.mediaView = mediaView;
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
    if (PatchProxy.proxy(new Object[]{animation}, this, redirect, false, 177254).isSupported) {
      return;
    }
    super.onAnimationCancel(animation);
    // A cancel is followed by onAnimationEnd as well, so onSlideOutEnd is reached twice for one
    // cancelled animation.
    this.mediaView.onSlideOutEnd();
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    if (PatchProxy.proxy(new Object[]{animation}, this, redirect, false, 177255).isSupported) {
      return;
    }
    super.onAnimationEnd(animation);
    this.mediaView.onSlideOutEnd();
  }
}
