/*
 * Runs as a deferred measurement step for a description view's DescLayoutListener, carrying the
 * scale and Aweme captured when it was built.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * Runnable that records the description's measured height on descView and derives descHeight from it. A
 * Robust patch that supports either proxy call replaces the whole body.
 */
public final class VideoDescHeightUpdater2 implements Runnable {
  public static ChangeQuickRedirect patchRedirect;
  private final int heightScale;
  private final Aweme aweme;
  private final VideoDescView.DescLayoutListener listener;
  VideoDescHeightUpdater2(VideoDescView.DescLayoutListener listener, int heightScale, Aweme aweme) {
    this.listener = listener;
    this.heightScale = heightScale;
    this.aweme = aweme;
  }

  @Override
  public final void run() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 105342).isSupported) {
      return;
    }VideoDescView.DescLayoutListener listener = this.listener;
    int heightScale = this.heightScale;
    Aweme aweme = this.aweme;
    if (PatchProxy.proxy(new Object[]{heightScale, aweme}, listener, VideoDescView.DescLayoutListener.patchRedirect, false, 105345).isSupported) {
      return;
    }
    // viewHeight must be stored before the next line divides with it, and getHeight reports zero
    // until the text view has been laid out.
    listener.descView.viewHeight = listener.descView.descTextView.getHeight();
    // Integer math, multiply first: viewHeight 120, heightScale 3, calcDescHeight 40 gives 360 /
    // 40 = 9; a zero divisor throws ArithmeticException.
    listener.descView.descHeight = listener.descView.viewHeight * heightScale / listener.descView
        .calcDescHeight(aweme);
  }
}
