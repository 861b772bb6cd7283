/*
 * Callable wrapping CommentListFragment.fetchComments for the comment id captured at construction;
 * call() returns the fetch result, or a patch's result when one claims the call.
 */
package com.ss.android.ugc.aweme.comment.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Callable;

public final class CommentListFetchCallable implements Callable {
    public static ChangeQuickRedirect patchRedirect;
    private final long commentId;
    private final CommentListFragment fragment;

    CommentListFetchCallable(CommentListFragment commentListFragment, long commentId) {
        this.fragment = commentListFragment;
        this.commentId = commentId;
    }

    @Override
    public final Object call() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64522);
        if (result.isSupported) {
            return result.result;
        }
        // The id stays fixed for this object, so each id to fetch needs its own instance.
        return this.fragment.fetchComments(this.commentId);
    }
}
