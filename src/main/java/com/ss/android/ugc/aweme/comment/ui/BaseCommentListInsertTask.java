/*
 * Defers inserting a comment at a fixed position in the base comment list; both values are
 * captured at construction and passed unchanged to insertComment when the task runs.
 */
package com.ss.android.ugc.aweme.comment.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.comment.model.Comment;

public final class BaseCommentListInsertTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    private final Comment comment;
    private final BaseCommentListFragment fragment;
    private final int position;

    BaseCommentListInsertTask(BaseCommentListFragment baseCommentListFragment, int position, Comment comment) {
        this.fragment = baseCommentListFragment;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public final void run() {
        // An installed patch that claims run() replaces the insertion entirely.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64248).isSupported) {
            this.fragment.insertComment(this.position, this.comment);
        }
    }
}
