/*
 * Feed widget that returns a fixed layout id and wraps the inflated root in a
 * FamiliarLastReadView, which drives the last-read overlay, unless a supported patch through
 * patchRedirect supplies the FeedItemView itself.
 */
package com.ss.android.ugc.aweme.familiar.widget

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.feed.feedwidget.AbsFeedWidget
import com.ss.android.ugc.aweme.feed.ui.FeedItemView

class FamiliarLastReadWidget : AbsFeedWidget() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun createItemView(root: View): FeedItemView? {
        val patch = PatchProxy.proxy(arrayOf<Any>(root), this, patchRedirect, false, 96574)
        // When the patch handles the call, its result is cast straight to FeedItemView.
        return if (patch.isSupported) patch.result as FeedItemView else FamiliarLastReadView(root)
    }

    override fun getLayoutId(): Int {
        return 2131690596
    }
}
