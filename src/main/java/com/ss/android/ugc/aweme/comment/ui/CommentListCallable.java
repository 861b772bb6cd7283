/*
 * Callable that runs the comment list fragment's loadCommentList and returns its result, so
 * loading can be submitted as a task; nothing is captured besides the fragment.
 */
package com.ss.android.ugc.aweme.comment.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Callable;

public final class CommentListCallable implements Callable {
    public static ChangeQuickRedirect patchRedirect;
    private final CommentListFragment fragment;

    CommentListCallable(CommentListFragment commentListFragment) {
        this.fragment = commentListFragment;
    }

    @Override
    public final Object call() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64521);
        // A patch claiming the call supplies the result instead, and loadCommentList is not run.
        if (result.isSupported) {
            return result.result;
        }
        return this.fragment.loadCommentList();
    }
}
