/*
 * Supplies CommentInputManager with the current height of the comment list fragment's input view.
 * The value is read from inputView on every call, so it reflects the last layout pass, and Android
 * reports 0 before the view has been laid out. Either this provider's or the fragment's patch hook
 * can return a replacement height.
 */
package com.ss.android.ugc.aweme.comment.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.comment.CommentInputManager;

public final class CommentListHeightProvider implements CommentInputManager.CommentInputHeightProvider {
    public static ChangeQuickRedirect patchRedirect;
    private final CommentListFragment fragment;

    CommentListHeightProvider(CommentListFragment commentListFragment) {
        this.fragment = commentListFragment;
    }

    @Override
    public final int getInputViewHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64520);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        CommentListFragment commentListFragment = this.fragment;
        PatchProxyResult heightResult = PatchProxy.proxy(new Object[0], commentListFragment, CommentListFragment.patchRedirect, false, 64559);
        if (heightResult.isSupported) {
            return ((Integer) heightResult.result).intValue();
        }
        // getHeight is read directly, so inputView must already be set when the manager asks.
        return commentListFragment.inputView.getHeight();
    }
}
