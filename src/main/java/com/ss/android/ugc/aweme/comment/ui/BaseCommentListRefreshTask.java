/*
 * Runnable that asks the base comment list fragment to refresh its comments for the comment id
 * captured when the task was built.
 */
package com.ss.android.ugc.aweme.comment.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BaseCommentListRefreshTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    private final long commentId;
    private final BaseCommentListFragment fragment;

    BaseCommentListRefreshTask(BaseCommentListFragment baseCommentListFragment, long commentId) {
        this.fragment = baseCommentListFragment;
        this.commentId = commentId;
    }

    @Override
    public final void run() {
        // A patch that claims run() suppresses the refresh, so refreshComments is not called at
        // all.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64244).isSupported) {
            this.fragment.refreshComments(this.commentId);
        }
    }
}
