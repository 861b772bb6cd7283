/*
 * Forwards clicks on base comment list views to the owning fragment's onViewClicked, after first
 * reporting each click to ClickAgent.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BaseCommentListClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private final BaseCommentListFragment fragment;

    BaseCommentListClickListener(BaseCommentListFragment baseCommentListFragment) {
        this.fragment = baseCommentListFragment;
    }

    @Override
    public final void onClick(View view) {
        // If an installed patch claims this call, it replaces both the click report and the
        // fragment callback.
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 64241).isSupported) {
            ClickAgent.onClick(view);
            this.fragment.onViewClicked(view);
        }
    }
}
