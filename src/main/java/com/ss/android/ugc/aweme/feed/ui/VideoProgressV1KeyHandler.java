/*
 * Key listener that forwards every key press to the V1 progress bar view's own onKeyDown and
 * returns its answer, unless a patch on this listener supplies the result instead.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.base.activity.KeyEventListener;

public final class VideoProgressV1KeyHandler implements KeyEventListener {
  public static ChangeQuickRedirect patchRedirect;
  private final VideoProgressBarViewV1 progressBarViewV1;
  VideoProgressV1KeyHandler(VideoProgressBarViewV1 progressBarViewV1) {
    this.progressBarViewV1 = progressBarViewV1;
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{
        keyCode, event
    }, this, patchRedirect, false, 105886);
    return result.isSupported
        ? (Boolean) result.result
        : progressBarViewV1.onKeyDown(keyCode, event);
  }
}
