/*
 * A Runnable that captures a list position and a widget event for an AsyncBaseVideoItemView. When
 * it runs, it binds that item on the view, so whoever runs it later uses the values fixed at
 * creation.
 */
package com.ss.android.ugc.aweme.feed.feedwidget.widgetcore;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent;

public final class ItemBindTask implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final AsyncBaseVideoItemView view;

  private final WidgetEvent data;

  private final int position;

  /**
   * Package-private, so only code in this package builds the task. All three fields are final and
   * are set here.
   */
  ItemBindTask(AsyncBaseVideoItemView view, int position, WidgetEvent data) {
    super();
    this.view = view;
    this.position = position;
    this.data = data;
  }

  public final void run(){
    // If an installed patch supports run, the patch runs in place of the whole body and the view
    // is never touched.
    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 101013).isSupported) {
      return;
    }

    // The view's own patch hook decides whether the bind still runs
    if(!PatchProxy.proxy(new Object[]{this.position, this.data}, this.view, AsyncBaseVideoItemView.changeQuickRedirect, false, 101034).isSupported) {
      this.view.bindItem(this.position, this.data);
    }
  }
}
