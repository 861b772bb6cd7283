package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Hides the secondary view and clears the translate animator reference on both end and cancel. The
 * view is made INVISIBLE, not GONE, so it keeps its layout space.
 */
public final class MvHideViewAnimatorListener extends AnimatorListenerAdapter {
  public static ChangeQuickRedirect redirect;

  final MvChooseMediaView mediaView;

  MvHideViewAnimatorListener(MvChooseMediaView mediaView) {
    this.mediaView = mediaView;
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
    if (PatchProxy.proxy(new Object[]{animation}, this, redirect, false, 177251).isSupported) {
      return;
    }
    super.onAnimationCancel(animation);
    this.mediaView.secondaryView.setVisibility(View.INVISIBLE);
    this.mediaView.translateAnimator = null;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    if (PatchProxy.proxy(new Object[]{animation}, this, redirect, false, 177252).isSupported) {
      return;
    }
    super.onAnimationEnd(animation);
    this.mediaView.secondaryView.setVisibility(View.INVISIBLE);
    this.mediaView.translateAnimator = null;
  }
}
