/*
 * Runnable that repositions MvChooseMediaView's child views, computing the positions for
 * selectedIndex and applying them in one step.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MvLayoutRunnable implements Runnable {
  public static ChangeQuickRedirect redirect;

  private final MvChooseMediaView view;

  MvLayoutRunnable(MvChooseMediaView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    if (PatchProxy.proxy(new Object[0], this, redirect, false, 177244).isSupported) {
      return;
    }
    MvChooseMediaView mediaView = this.view;
    if (!PatchProxy.proxy(new Object[0], mediaView, MvChooseMediaView.redirect, false, 177296).isSupported) {
      // selectedIndex is read when the runnable runs rather than when it is built, so any
      // selection change made in between is used.
      mediaView.setViewPositions(mediaView.computeViewPositions(mediaView.selectedIndex));
    }
  }
}
