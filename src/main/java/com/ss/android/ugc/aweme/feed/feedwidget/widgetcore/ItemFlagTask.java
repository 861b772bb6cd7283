/*
 * A Runnable that, when run, applies the view's pendingFlag through applyFlag, unless a patch hook
 * on the task or on the view takes the call.
 */
package com.ss.android.ugc.aweme.feed.feedwidget.widgetcore;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ItemFlagTask implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final AsyncBaseVideoItemView view;

  ItemFlagTask(AsyncBaseVideoItemView view) {
    super();
    this.view = view;
  }

  public final void run(){
    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 101021).isSupported) {
      return;
    }

    // The view's own patch hook decides whether the flag is applied
    if(!PatchProxy.proxy(new Object[0], this.view, AsyncBaseVideoItemView.changeQuickRedirect, false, 101026).isSupported) {
      // pendingFlag is read when the task runs, not when it is created. If the flag changes after
      // the task is queued, the newer value is the one applied.
      this.view.applyFlag(this.view.pendingFlag);
    }
  }
}
