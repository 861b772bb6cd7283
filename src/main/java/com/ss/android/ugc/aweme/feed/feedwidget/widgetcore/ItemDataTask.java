/*
 * A Runnable that holds one widget event and, when run, passes it to the view's handleWidgetEvent.
 * The event can then be delivered on whichever thread or queue runs the task.
 */
package com.ss.android.ugc.aweme.feed.feedwidget.widgetcore;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent;

public final class ItemDataTask implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final AsyncBaseVideoItemView view;

  private final WidgetEvent data;

  ItemDataTask(AsyncBaseVideoItemView view, WidgetEvent data) {
    super();
    this.view = view;
    this.data = data;
  }

  public final void run(){
    // A patch that supports this method replaces the delivery entirely.
    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 101020).isSupported) {
      return;
    }

    this.view.handleWidgetEvent(this.data);
  }
}
