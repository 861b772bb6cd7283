/*
 * Function0 callback that requests the comment list page to close, the same action the page's
 * click listener performs but without a view or click report. Patch hooks on this callback and on
 * the fragment are checked in that order, and either can return a replacement value.
 */
package com.ss.android.ugc.aweme.comment.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CommentListPageCompletionAction implements Function0 {
    public static ChangeQuickRedirect patchRedirect;
    private final CommentListPageFragment fragment;

    CommentListPageCompletionAction(CommentListPageFragment commentListPageFragment) {
        this.fragment = commentListPageFragment;
    }

    @Override
    public final Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64607);
        if (result.isSupported) {
            return result.result;
        }
        CommentListPageFragment commentListPageFragment = this.fragment;
        PatchProxyResult pageResult = PatchProxy.proxy(new Object[0], commentListPageFragment, CommentListPageFragment.patchRedirect, false, 64674);
        if (pageResult.isSupported) {
            return (Unit) pageResult.result;
        }
        commentListPageFragment.onCloseRequested();
        // The normal path returns null once onCloseRequested has run.
        return null;
    }
}
