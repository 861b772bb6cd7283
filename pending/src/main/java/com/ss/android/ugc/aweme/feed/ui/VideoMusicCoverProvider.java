/*
 * Supplies the music cover lazily as a Kotlin Function0: each invoke returns the wrapped cover
 * view's current music cover, unless a Robust patch that supports this call returns its own
 * result.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;

public final class VideoMusicCoverProvider implements Function0 {
  public static ChangeQuickRedirect patchRedirect;
  private final VideoMusicCoverView coverView;
  public VideoMusicCoverProvider(VideoMusicCoverView coverView) {
    this.coverView = coverView;
  }

  @Override
  public final Object invoke() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 105635);
    return result.isSupported ? result.result : coverView.getMusicCover();
  }
}
