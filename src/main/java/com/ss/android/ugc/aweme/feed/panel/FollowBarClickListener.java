/*
 * A click listener for the Vcd relation acquire bar on the follow feed panel. A click logs a
 * confirm event, then asks VcdRelationManager to acquire the relation and supplies a callback. On
 * success, the callback logs a success event, notifies VcdRelationHelper, and refreshes the host
 * fragment's feed if that fragment is a FeedFollowFragment. On failure, it only reports to
 * VcdRelationHelper. Both logged events carry enter_from set to homepage_follow.
 */
package com.ss.android.ugc.aweme.feed.panel;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.IVcdService.Relation.VcdRelationCallback;
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.feed.ui.FeedFollowFragment;
import com.ss.android.ugc.common.component.fragment.FragmentComponent;
import com.ss.android.ugc.vcd.VcdRelationHelper;
import com.ss.android.ugc.vcd.VcdRelationManager;

public final class FollowBarClickListener implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;

  final FollowFeedPanel owner;

  FollowBarClickListener(FollowFeedPanel panel2) {
    super();
    this.owner = panel2;
  }

  public final void onClick(View view){
    if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 102388).isSupported) {
      return;
    }

    // The click is reported to the APM ClickAgent before any logging or relation work starts.
    ClickAgent.onClick(view);
    EventLogger.logEvent("vcd_relation_acquire_bar_confirm", EventParamsBuilder.newBuilder().appendParam("enter_from", "homepage_follow").params);
    // The owner panel is cast to FragmentComponent to reach its activity. The anonymous callback
    // reads owner through the outer instance each time it is called.
    VcdRelationManager.acquireRelation(((FragmentComponent)this.owner).activity, (VcdRelationCallback) new VcdRelationCallback(){
      public static ChangeQuickRedirect changeQuickRedirect;

      public final void onSuccess(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 102386).isSupported) {
          return;
        }

        EventLogger.logEvent("vcd_relation_acquire_bar_success", EventParamsBuilder.newBuilder().appendParam("enter_from", "homepage_follow").params);
        // The helper is told about success before the feed refresh, so the refresh happens after
        // the acquired state has been recorded.
        VcdRelationHelper.onRelationAcquired(((FragmentComponent)FollowBarClickListener.this.owner).activity);

        // The host fragment may be of another type or null. instanceof is false for null, so in
        // that case nothing is refreshed.
        Fragment fragment = FollowBarClickListener.this.owner.getHostFragment();
        if(fragment instanceof FeedFollowFragment) {
          ((FeedFollowFragment)fragment).refreshFeed();
        }
      }

      public final void onFailure(int errorCode, String errorMsg){
        if(PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 102387).isSupported) {
          return;
        }

        // errorCode and errorMsg are not passed on; the helper gets only the activity and null.
        VcdRelationHelper.onRelationAcquireFailed(((FragmentComponent)FollowBarClickListener.this.owner).activity, null);
      }
    });
  }
}
