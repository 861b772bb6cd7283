/*
 * Runnable that lifts the album fragment's top panel by its own height.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MvAlbumSlideRunnable implements Runnable {
  public static ChangeQuickRedirect redirect;

  private final MvChooseAlbumFragment fragment;

  MvAlbumSlideRunnable(MvChooseAlbumFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    if (PatchProxy.proxy(new Object[0], this, redirect, false, 177334).isSupported) {
      return;
    }
    MvChooseAlbumFragment albumFragment = this.fragment;
    // The height is read when this runs, so an unmeasured panel has height 0 and stays put; a
    // height of 240 gives translationY -240.
    if (!PatchProxy.proxy(new Object[0], albumFragment, MvChooseAlbumFragment.redirect, false, 177340).isSupported) {
      // Move the panel fully above its own top edge
      albumFragment.topPanel.setTranslationY(-albumFragment.topPanel.getHeight());
    }
  }
}
