/*
 * Turns album item clicks into requests for the next page of 300 items of the clicked type, made
 * through the fragment's MediaChooser. The relay reads and advances the fragment's own page
 * counters and load flags, so all paging state stays on MvChooseAlbumFragment.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.mediachoose.album.MediaChooser;

public final class MvAlbumItemClickRelay implements MvImageAlbumAdapter.OnImageAlbumItemListener {
  public static ChangeQuickRedirect redirect;

  private final MvChooseAlbumFragment fragment;

  MvAlbumItemClickRelay(MvChooseAlbumFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(int itemType) {
    if (PatchProxy.proxy(new Object[]{itemType}, this, redirect, false, 177332).isSupported) {
      return;
    }
    MvChooseAlbumFragment mvChooseAlbumFragment = this.fragment;
    // This second check uses the fragment's redirect, so a patch can replace the fragment-side
    // handling separately from the relay.
    if (!PatchProxy.proxy(new Object[]{itemType}, mvChooseAlbumFragment, MvChooseAlbumFragment.redirect, false, 177350).isSupported) {
      // Type 4 uses the video counter, and types 3 and 1 share the image counter; a videoPageIndex
      // of 2 becomes 3 and page 3 is requested. Any other type, or a false canLoadMore flag, loads
      // nothing.
      if (itemType == 4 && mvChooseAlbumFragment.canLoadMoreVideo) {
        MediaChooser mediaChooser = mvChooseAlbumFragment.mediaChooser;
        int nextPage = mvChooseAlbumFragment.videoPageIndex + 1;
        mvChooseAlbumFragment.videoPageIndex = nextPage;
        mediaChooser.loadMedia(itemType, 300, nextPage, mvChooseAlbumFragment.loadOption);
      } else if ((itemType == 3 || itemType == 1) && mvChooseAlbumFragment.canLoadMoreImage) {
        MediaChooser mediaChooser = mvChooseAlbumFragment.mediaChooser;
        int nextPage = mvChooseAlbumFragment.imagePageIndex + 1;
        mvChooseAlbumFragment.imagePageIndex = nextPage;
        mediaChooser.loadMedia(itemType, 300, nextPage, mvChooseAlbumFragment.loadOption);
      }
    }
  }
}
