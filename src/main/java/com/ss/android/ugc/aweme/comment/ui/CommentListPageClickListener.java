/*
 * Click listener that asks the comment list page fragment to close. The click is reported to
 * ClickAgent first, then the fragment's own patch hook is checked, and onCloseRequested runs only
 * if neither hook claims the call.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CommentListPageClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private final CommentListPageFragment fragment;

    CommentListPageClickListener(CommentListPageFragment commentListPageFragment) {
        this.fragment = commentListPageFragment;
    }

    @Override
    public final void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 64610).isSupported) {
            ClickAgent.onClick(view);
            CommentListPageFragment commentListPageFragment = this.fragment;
            // The view goes to the fragment's hook, so a patch there can see which view was
            // tapped; the unpatched path ignores it.
            if (!PatchProxy.proxy(new Object[]{view}, commentListPageFragment, CommentListPageFragment.patchRedirect, false, 64675).isSupported) {
                commentListPageFragment.onCloseRequested();
            }
        }
    }
}
