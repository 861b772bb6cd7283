/*
 * A Runnable that captures a parameter map and, when run, hands it to the view's applyParams.
 */
package com.ss.android.ugc.aweme.feed.feedwidget.widgetcore;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class ItemParamsTask implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final AsyncBaseVideoItemView view;

  private final Map params;

  ItemParamsTask(AsyncBaseVideoItemView view, Map params) {
    super();
    this.view = view;
    this.params = params;
  }

  public final void run(){
    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 101019).isSupported) {
      return;
    }

    // The map stored at creation is passed as is and is not copied here. Changes made to it before
    // the task runs reach applyParams.
    this.view.applyParams(this.params);
  }
}
