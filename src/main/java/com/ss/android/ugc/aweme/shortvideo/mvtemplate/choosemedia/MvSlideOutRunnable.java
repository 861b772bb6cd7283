/*
 * Starts MvChooseMediaView's slide-out, in which the primary view, and the secondary view when
 * present, fade to alpha 0 while translating horizontally by distances given in dp.
 * MvFinishAnimatorListener reports the end of the primary animation back to the view.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.port.ContextHolder;

public final class MvSlideOutRunnable implements Runnable {
  public static ChangeQuickRedirect redirect;

  private final MvChooseMediaView view;

  MvSlideOutRunnable(MvChooseMediaView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    if (PatchProxy.proxy(new Object[0], this, redirect, false, 177243).isSupported) {
      return;
    }
    MvChooseMediaView mediaView = this.view;
    if (!PatchProxy.proxy(new Object[0], mediaView, MvChooseMediaView.redirect, false, 177273).isSupported) {
      mediaView.isSlidingOut = true;
      int i = 0;
      // With a secondary view, the primary waits 150 ms, so the 150 ms secondary animation
      // finishes first and the primary then runs from 150 to 450 ms.
      if (mediaView.hasSecondaryView) {
        i = 150;
      }
      // Distances are converted from dp to pixels with the held context, and only this primary
      // animation carries the finishing listener.
      mediaView.slideOutAnimator = mediaView.primaryView.animate().translationX(UIUtils.dip2Px(ContextHolder.context, mediaView.primarySlideDistance)).alpha(0.0f).setDuration(300).setStartDelay(i).setListener(new MvFinishAnimatorListener(mediaView));
      if (mediaView.hasSecondaryView) {
        mediaView.secondaryView.animate().translationX(UIUtils.dip2Px(ContextHolder.context, mediaView.secondarySlideDistance)).alpha(0.0f).setDuration(150);
      }
    }
  }
}
