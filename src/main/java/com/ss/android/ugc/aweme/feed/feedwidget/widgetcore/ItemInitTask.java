/*
 * A Runnable that calls initAsync on the captured view when run. A supporting patch can intercept
 * the call first.
 */
package com.ss.android.ugc.aweme.feed.feedwidget.widgetcore;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ItemInitTask implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final AsyncBaseVideoItemView view;

  ItemInitTask(AsyncBaseVideoItemView view) {
    super();
    this.view = view;
  }

  public final void run(){
    // If the patch handles run, initAsync is skipped.
    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 101017).isSupported) {
      return;
    }

    this.view.initAsync();
  }
}
