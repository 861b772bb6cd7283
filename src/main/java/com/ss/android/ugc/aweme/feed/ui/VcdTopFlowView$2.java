package com.ss.android.ugc.aweme.feed.ui;

import android.view.View;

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
 * Confirm click on the top bar. It logs, then requests the relation, and hides the bar only when
 * the request succeeds.
 */
public final class VcdTopFlowView$2 implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;
    final VcdTopFlowView topFlowView;
    final Function0 onSuccessCallback;

    public VcdTopFlowView$2(VcdTopFlowView topFlowView, Function0 onSuccessCallback) {
        this.topFlowView = topFlowView;
        this.onSuccessCallback = onSuccessCallback;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false,
                105247).isSupported) {
            return;
        }
        ClickAgent.onClick(v);
        // Logged on every tap, before the result of the request is known.
        EventLogger.logEvent("vcd_relation_acquire_bar_confirm",
                EventParamsBuilder.newBuilder()
                        .appendParam("enter_from", "homepage_follow")
                        .params);
        VcdRelationManager.acquireRelation(topFlowView.getContext(), new IVcdService.Relation.VcdRelationCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false,
                        105245).isSupported) {
                    return;
                }
                // Success is handled before hiding. The caller's callback runs last and may be
                // null.
                VcdRelationHelper.onRelationAcquired(topFlowView.getContext());
                topFlowView.setVisibility(View.GONE);
                if (onSuccessCallback != null) {
                    onSuccessCallback.invoke();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, patchRedirect,
                        false,
                        105246).isSupported) {
                    return;
                }
                // On error the bar stays visible, and the code is passed boxed to the helper.
                VcdRelationHelper.onRelationAcquireFailed(topFlowView.getContext(), Integer.valueOf(errorCode));
            }
        });
    }
}
