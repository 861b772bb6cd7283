/*
 * Runnable that puts the digg view's normal drawable back on its icon; a patch on this runnable or
 * on the digg view's hook can replace the step.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VideoDiggIconRefresher implements Runnable {
  public static ChangeQuickRedirect patchRedirect;
  private final VideoDiggView diggView;
  VideoDiggIconRefresher(VideoDiggView diggView) {
    this.diggView = diggView;
  }

  @Override
  public final void run() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 105413).isSupported) {
      return;
    }VideoDiggView diggView = this.diggView;
    if (PatchProxy.proxy(new Object[0], diggView, VideoDiggView.patchRedirect, false, 105429).isSupported) {
      return;
    }
    // Only the drawable changes; the icon's TAG_KEY tag is left as it is, unlike
    // VideoDiggTagReset.
    diggView.diggIcon.setImageDrawable(diggView.normalIcon);
  }
}
