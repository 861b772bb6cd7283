/*
 * Function1 that receives a Boolean page state and fans it out to the page fragment's child
 * fragments. Each child implementing CommentListPageAware gets onPageStateChanged with the unboxed
 * value; other children are skipped. Patch hooks on this function and then on the fragment can
 * each replace the whole step.
 */
package com.ss.android.ugc.aweme.comment.ui;

import androidx.fragment.app.Fragment;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.comment.list.CommentListPageAware;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CommentListPageStateFunction implements Function1 {
    public static ChangeQuickRedirect patchRedirect;
    private final CommentListPageFragment fragment;

    CommentListPageStateFunction(CommentListPageFragment commentListPageFragment) {
        this.fragment = commentListPageFragment;
    }

    @Override
    public final Object invoke(Object value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, 64609);
        if (result.isSupported) {
            return result.result;
        }
        CommentListPageFragment commentListPageFragment = this.fragment;
        // The argument is cast without a check, so a non-Boolean value throws ClassCastException,
        // and a null value throws when unboxed below once a listening child is found.
        Boolean state = (Boolean) value;
        PatchProxyResult pageResult = PatchProxy.proxy(new Object[]{state}, commentListPageFragment, CommentListPageFragment.patchRedirect, false, 64649);
        if (pageResult.isSupported) {
            return (Unit) pageResult.result;
        }
        // Pass the new state on to every child page that listens for it.
        if (!CollectionUtils.isEmpty(commentListPageFragment.fragments)) {
            // Children are notified in list order; when the list is empty the loop is never
            // entered and null is returned.
            for (Fragment child : commentListPageFragment.fragments) {
                if (child instanceof CommentListPageAware) {
                    ((CommentListPageAware) child).onPageStateChanged(state.booleanValue());
                }
            }
        }
        return null;
    }
}
