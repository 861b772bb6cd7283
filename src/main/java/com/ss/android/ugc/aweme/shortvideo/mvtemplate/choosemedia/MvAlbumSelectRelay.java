/*
 * Passes a selected position from the MediaChooser callback straight to the album fragment's
 * onMediaSelected, unless a Robust patch handles the call first.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.mediachoose.album.MediaChooser;

public final class MvAlbumSelectRelay implements MediaChooser.MediaChooseCallback {
  public static ChangeQuickRedirect redirect;

  private final MvChooseAlbumFragment fragment;

  MvAlbumSelectRelay(MvChooseAlbumFragment fragment) {
    this.fragment = fragment;
  }

  public final void onItemSelected(int position) {
    if (PatchProxy.proxy(new Object[]{position}, this, redirect, false, 177333).isSupported) {
      return;
    }
    // The position is forwarded unchanged, with no range check here.
    this.fragment.onMediaSelected(position);
  }
}
