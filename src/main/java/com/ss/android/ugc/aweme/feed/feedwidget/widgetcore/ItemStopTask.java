/*
 * A Runnable that calls stopAsync on the captured view when run. A supporting patch can intercept
 * the call first.
 */
package com.ss.android.ugc.aweme.feed.feedwidget.widgetcore;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ItemStopTask implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final AsyncBaseVideoItemView view;

  ItemStopTask(AsyncBaseVideoItemView view) {
    super();
    this.view = view;
  }

  public final void run(){
    // If the patch handles run, stopAsync is skipped.
    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 101016).isSupported) {
      return;
    }

    this.view.stopAsync();
  }
}
