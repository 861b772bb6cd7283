/*
 * Function1 that passes a Boolean value to the page fragment's onToggle and returns onToggle's
 * result, unless a patch claims the call first.
 */
package com.ss.android.ugc.aweme.comment.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function1;

public final class CommentListPageToggleFunction implements Function1 {
    public static ChangeQuickRedirect patchRedirect;
    private final CommentListPageFragment fragment;

    CommentListPageToggleFunction(CommentListPageFragment commentListPageFragment) {
        this.fragment = commentListPageFragment;
    }

    @Override
    public final Object invoke(Object value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, 64608);
        if (result.isSupported) {
            return result.result;
        }
        // The unchecked cast means any non-Boolean argument fails with ClassCastException before
        // onToggle runs.
        return this.fragment.onToggle((Boolean) value);
    }
}
