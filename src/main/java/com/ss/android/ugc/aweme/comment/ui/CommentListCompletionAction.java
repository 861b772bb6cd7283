/*
 * Kotlin Function0 callback that runs the comment list fragment's completion handling when
 * invoked. It checks two patch hooks in turn, its own and then the fragment's, and either can
 * return a replacement result; otherwise handleCompletion runs and null is returned.
 */
package com.ss.android.ugc.aweme.comment.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CommentListCompletionAction implements Function0 {
    public static ChangeQuickRedirect patchRedirect;
    private final CommentListFragment fragment;

    CommentListCompletionAction(CommentListFragment commentListFragment) {
        this.fragment = commentListFragment;
    }

    @Override
    public final Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64523);
        if (result.isSupported) {
            return result.result;
        }
        CommentListFragment commentListFragment = this.fragment;
        // The fragment-level hook lets a patch on CommentListFragment replace the completion logic
        // without touching this callback.
        PatchProxyResult completionResult = PatchProxy.proxy(new Object[0], commentListFragment, CommentListFragment.patchRedirect, false, 64583);
        if (completionResult.isSupported) {
            return (Unit) completionResult.result;
        }
        commentListFragment.handleCompletion();
        return null;
    }
}
