/*
 * Runnable that fixes the description text view to exactly the number of lines it currently lays
 * out, unless a patch on the runnable or the listener takes over.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VideoDescLineUpdater implements Runnable {
  public static ChangeQuickRedirect patchRedirect;
  private final VideoDescView.DescLayoutListener listener;
  VideoDescLineUpdater(VideoDescView.DescLayoutListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 105343).isSupported) {
      return;
    }VideoDescView.DescLayoutListener listener = this.listener;
    if (PatchProxy.proxy(new Object[0], listener, VideoDescView.DescLayoutListener.patchRedirect, false, 105346).isSupported) {
      return;
    }
    // getLineCount is 0 while the text view has no layout, so the step is skipped then rather than
    // setting zero lines.
    if (listener.descView.descTextView.getLineCount() == 0) {
      return;
    }
    listener.descView.descTextView.setLines(listener.descView.descTextView.getLineCount());
  }
}
