/*
 * Wraps loadComments for one comment id as a Callable; the id is fixed at construction, and call()
 * returns whatever the fragment's loader returns.
 */
package com.ss.android.ugc.aweme.comment.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Callable;

public final class BaseCommentListLoadCallable implements Callable {
    public static ChangeQuickRedirect patchRedirect;
    private final long commentId;
    private final BaseCommentListFragment fragment;

    BaseCommentListLoadCallable(BaseCommentListFragment baseCommentListFragment, long commentId) {
        this.fragment = baseCommentListFragment;
        this.commentId = commentId;
    }

    @Override
    public final Object call() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64242);
        // When a patch claims the call, its result is returned as is and loadComments is skipped.
        if (result.isSupported) {
            return result.result;
        }
        return this.fragment.loadComments(this.commentId);
    }
}
