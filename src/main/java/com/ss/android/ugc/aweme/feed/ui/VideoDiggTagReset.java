/*
 * Runnable that sets the digg icon's TAG_KEY flag to false and shows the normal drawable, unless a
 * patch on the runnable or the digg view takes over.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.festival.christmas.ChristmasUtils;

public final class VideoDiggTagReset implements Runnable {
  public static ChangeQuickRedirect patchRedirect;
  private final VideoDiggView diggView;
  VideoDiggTagReset(VideoDiggView diggView) {
    this.diggView = diggView;
  }

  @Override
  public final void run() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 105415).isSupported) {
      return;
    }VideoDiggView diggView = this.diggView;
    if (PatchProxy.proxy(new Object[0], diggView, VideoDiggView.patchRedirect, false, 105450).isSupported) {
      return;
    }
    // With the tag false, a later VideoDiggPostTask reads false and resets the icon instead of
    // playing the digg animation.
    diggView.diggIcon.setTag(ChristmasUtils.TAG_KEY, false);
    Drawable normalIcon = diggView.normalIcon;
    diggView.diggIcon.setImageDrawable(normalIcon);
  }
}
