/*
 * Reports view clicks to ClickAgent, then forwards the clicked view to the presenter's
 * handleViewClick.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.text;

import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ArTextViewClickListener implements View.OnClickListener {
  public static ChangeQuickRedirect quickRedirect;
  
  private final ArTextPresenter presenter;
  
  ArTextViewClickListener(ArTextPresenter paramArTextPresenter) {
    this.presenter = paramArTextPresenter;
  }
  
  @Override
  public final void onClick(View paramView) {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    // When a patch handles the click, neither the ClickAgent report nor the presenter call
    // happens.
    if (PatchProxy.proxy(new Object[] { paramView }, this, changeQuickRedirect, false, 187035).isSupported)
      return; 
    ClickAgent.onClick(paramView);
    // Unlike ArTextClickListener, there is no second patch check for the presenter before this
    // call.
    this.presenter.handleViewClick(paramView);
  }
}
