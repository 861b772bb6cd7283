/*
 * The result callback that FlowStateHandler gives to VcdRelationManager.handleRelationInfo. It
 * reaches the panel through the handler and refreshes the host FeedFollowFragment's feed when the
 * relation step reports success.
 */
package com.ss.android.ugc.aweme.feed.panel;

import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.feed.ui.FeedFollowFragment;
import com.ss.android.ugc.vcd.VcdRelationResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FollowStateCallback implements Function1<VcdRelationResult, Unit> {
  public static ChangeQuickRedirect changeQuickRedirect;

  final FlowStateHandler handler;

  FollowStateCallback(FlowStateHandler handler2) {
    super();
    this.handler = handler2;
  }

  public final Unit invoke(VcdRelationResult relationResult){
    ChangeQuickRedirect patchRedirect = changeQuickRedirect;
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{relationResult}, this, patchRedirect, false, 102389);
    // If a patch supports invoke, its result is returned and the refresh check is skipped.
    if (patchProxyResult.isSupported) {
      return (Unit)patchProxyResult.result;
    }
    // Both conditions must hold. For example, code 0 with success false, or code 1 with success
    // true, refreshes nothing.
    if (relationResult.code == 0 && relationResult.success) {
      // The handler's panel is read at call time, so the refresh uses whatever fragment currently
      // hosts the panel.
      Fragment fragment = this.handler.panel.getHostFragment();
      if(fragment instanceof FeedFollowFragment) {
        ((FeedFollowFragment)fragment).refreshFeed();
      }
    }
    // Returns null rather than Unit.INSTANCE, whether or not a refresh happened.
    return null;
  }
}
