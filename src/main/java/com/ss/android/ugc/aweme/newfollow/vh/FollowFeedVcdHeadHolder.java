/*
 * A follow-feed header row that, when tapped, logs a confirm event and asks VcdRelationManager to
 * acquire the relation. On success it tells VcdRelationHelper, logs a success event and runs the
 * caller's onSuccess; on failure it passes only the error code to the helper. The constructor
 * attaches a single click listener that keeps the holder so it can reach the item view's context.
 * Each handler first asks PatchProxy whether a patch takes the call, and does nothing else when
 * one does.
 */
package com.ss.android.ugc.aweme.newfollow.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.IVcdService;
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.vcd.VcdRelationHelper;
import com.ss.android.ugc.vcd.VcdRelationManager;
import kotlin.jvm.functions.Function0;

/**
 * 关注流顶部"找到你的好友"条：点一下导入关系，成功后执行调用方的 onSuccess
 */
public class FollowFeedVcdHeadHolder extends RecyclerView.ViewHolder {
    public FollowFeedVcdHeadHolder(View itemView, Function0 onSuccess) {
        super(itemView);
        // The listener is set once, when the holder is built, so every later binding of this
        // holder runs the same onSuccess.
        itemView.setOnClickListener(new AcquireRelationClickListener(this, onSuccess));
    }

    static final class AcquireRelationClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect patchRedirect;
        final FollowFeedVcdHeadHolder holder;
        final Function0 onSuccess;

        public AcquireRelationClickListener(FollowFeedVcdHeadHolder followFeedVcdHeadHolder, Function0 function0) {
            this.holder = followFeedVcdHeadHolder;
            this.onSuccess = function0;
        }

        public final void onClick(final View view) {
            // When PatchProxy reports the call as supported, none of the click logging or relation
            // request below runs.
            if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 144476).isSupported) {
                ClickAgent.onClick(view);
                EventLogger.logEvent("vcd_relation_acquire_bar_confirm", EventParamsBuilder.newBuilder().appendParam("enter_from", "homepage_follow").params);
                VcdRelationManager.acquireRelation(this.holder.itemView.getContext(), new IVcdService.Relation.VcdRelationCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    public final void onSuccess() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 144474).isSupported) {
                            VcdRelationHelper.onRelationAcquired(AcquireRelationClickListener.this.holder.itemView.getContext());
                            EventLogger.logEvent("vcd_relation_acquire_bar_success", EventParamsBuilder.newBuilder().appendParam("enter_from", "homepage_follow").params);
                            // Runs only after the helper has been told and the success event
                            // logged, so the caller sees the relation already recorded.
                            AcquireRelationClickListener.this.onSuccess.invoke();
                        }
                    }

                    public final void onFailure(int i, String str) {
                        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(i), str}, this, patchRedirect, false, 144475).isSupported) {
                            // The failure message str is dropped; only the code reaches the
                            // helper, boxed as an Integer.
                            VcdRelationHelper.onRelationAcquireFailed(AcquireRelationClickListener.this.holder.itemView.getContext(), Integer.valueOf(i));
                        }
                    }
                });
            }
        }
    }
}
