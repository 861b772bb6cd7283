/*
 * Runnable that calls startCommentList on the captured fragment when it runs, unless a hot-patch
 * installed through patchRedirect claims the call first.
 */
package com.ss.android.ugc.aweme.comment.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BaseCommentListStartTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    private final BaseCommentListFragment fragment;

    BaseCommentListStartTask(BaseCommentListFragment baseCommentListFragment) {
        this.fragment = baseCommentListFragment;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64249).isSupported) {
            this.fragment.startCommentList();
        }
    }
}
