/*
 * Feed widget that supplies a fixed layout resource and wraps the resulting view in a
 * StoryVerticalProgressView. It matches StoryHorizontalProgressWidget except for the layout id and
 * the view class.
 */
package com.ss.android.ugc.aweme.feed.widget

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AbsAsyncFeedWidget
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView
import com.ss.android.ugc.aweme.feed.ui.StoryVerticalProgressView

class StoryVerticalProgressWidget : AbsAsyncFeedWidget() {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getLayoutId(): Int {
        return 2131690601
    }

    /**
     * A supported PatchProxy result replaces the default item view. Otherwise a new
     * StoryVerticalProgressView wraps the given view.
     */
    override fun createItemView(view: View): AsyncBaseVideoItemView {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 107431)
        if (result.isSupported) {
            return result.result as AsyncBaseVideoItemView
        }
        return StoryVerticalProgressView(view)
    }
}
