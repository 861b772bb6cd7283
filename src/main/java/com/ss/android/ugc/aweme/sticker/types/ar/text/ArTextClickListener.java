/*
 * Records a click with ClickAgent, then asks its ArTextPresenter to handle it. Two patch checks
 * guard the path: one on this listener and one on the presenter's redirect. Either one can stop
 * handleClick from running.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.text;

import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ArTextClickListener implements View.OnClickListener {
  public static ChangeQuickRedirect quickRedirect;
  
  private final ArTextPresenter presenter;
  
  ArTextClickListener(ArTextPresenter paramArTextPresenter) {
    this.presenter = paramArTextPresenter;
  }
  
  @Override
  public final void onClick(View paramView) {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    if (PatchProxy.proxy(new Object[] { paramView }, this, changeQuickRedirect, false, 187034).isSupported)
      return; 
    // Logged before the presenter check, so the click is recorded even when a patch skips
    // handleClick.
    ClickAgent.onClick(paramView);
    ArTextPresenter presenter = this.presenter;
    ChangeQuickRedirect presenterRedirect = ArTextPresenter.quickRedirect;
    if (!PatchProxy.proxy(new Object[] { paramView }, presenter, presenterRedirect, false, 187041).isSupported)
      presenter.handleClick();
  }
}
