/*
 * A callback that receives Vcd relation info for the follow feed's top flow view and picks one of
 * three outcomes. With no info it hides the view. For any style other than 1 it has the panel bind
 * the view. For style 1 it passes the info to VcdRelationManager with the entry source
 * "homepage_follow" and a FollowStateCallback, which refreshes the feed when the relation
 * succeeds.
 */
package com.ss.android.ugc.aweme.feed.panel;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.feed.ui.VcdTopFlowView;
import com.ss.android.ugc.common.component.fragment.FragmentComponent;
import com.ss.android.ugc.vcd.VcdRelationInfo;
import com.ss.android.ugc.vcd.VcdRelationManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FlowStateHandler implements Function1<VcdRelationInfo, Unit> {
  public static ChangeQuickRedirect changeQuickRedirect;

  final VcdTopFlowView flowView;

  final FollowFeedPanel panel;

  /**
   * The panel and flow view are kept package-visible so FollowStateCallback can reach the panel
   * through this handler.
   */
  public FlowStateHandler(FollowFeedPanel panel2, VcdTopFlowView flowView2) {
    super();
    this.panel = panel2;
    this.flowView = flowView2;
  }

  public final Unit invoke(VcdRelationInfo relationInfo){
    ChangeQuickRedirect patchRedirect = changeQuickRedirect;
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{relationInfo}, this, patchRedirect, false, 102390);
    if (patchProxyResult.isSupported) {
      // When a patch supports invoke, its result is returned and none of the branches below run.
      return (Unit)patchProxyResult.result;
    }
    if(relationInfo == null) {
      // With no info the flow view is hidden.
      this.flowView.setVisibility(View.GONE);
    }
    else if(relationInfo.style != 1) {
      // For example, style 0 or 2 lands here, and the panel fills the view from the info.
      this.panel.bindVcdTopFlow(this.flowView, relationInfo);
    }
    else {
      // The panel is cast to FragmentComponent to get its activity. Passing this handler lets the
      // callback find the panel again later.
      VcdRelationManager.handleRelationInfo(((FragmentComponent)this.panel).activity, relationInfo, "homepage_follow", (Function1)new FollowStateCallback(this));
    }
    // Every path that is not patched returns null rather than Unit.INSTANCE.
    return null;
  }
}
