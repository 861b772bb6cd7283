/*
 * Feed widget for AbsAsyncFeedWidget that returns a fixed layout id and builds a
 * FamiliarCommentAnimationView around the given root, unless a patch installed through
 * patchRedirect reports itself supported and supplies the item view instead.
 */
package com.ss.android.ugc.aweme.familiar.widget

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AbsAsyncFeedWidget
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView

class FamiliarCommentAnimationWidget : AbsAsyncFeedWidget() {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun createItemView(root: View): AsyncBaseVideoItemView? {
        val patch = PatchProxy.proxy(arrayOf<Any>(root), this, patchRedirect, false, 96501)
        // When the patch handles the call, its result is cast straight to AsyncBaseVideoItemView.
        return if (patch.isSupported) patch.result as AsyncBaseVideoItemView else FamiliarCommentAnimationView(root)
    }

    override fun getLayoutId(): Int {
        return 2131690591
    }

}
