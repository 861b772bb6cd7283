/*
 * Configures a horizontal story list by fixing its story type and by adding its widgets each time
 * the list is shown. Both widgets are loaded after the parent's onShow: a progress widget right
 * away, and a simple feed widget deferred.
 */
package com.ss.android.ugc.aweme.feed.viewholder

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.feed.adapter.AdapterParams
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder
import com.ss.android.ugc.aweme.feed.widget.SimpleFeedWidget
import com.ss.android.ugc.aweme.feed.widget.StoryHorizontalProgressWidget

open class StoryHorizontalListDelegate(
        viewHolder: VideoViewHolder,
        params: AdapterParams
) : BaseStoryListDelegate(viewHolder, params) {

    /**
     * Declared final, so subclasses of this open class cannot change the type or the widget set
     * shown in onShow.
     */
    final override fun getStoryType(): Int {
        return 7
    }

    final override fun onShow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 107179).isSupported) {
            return
        }
        super.onShow()

        getWidgetManager().load(R.id.d21, StoryHorizontalProgressWidget())
        // The feed widget gets an empty callback, so it triggers nothing back in this delegate.
        getWidgetManager().loadDeferred(R.id.dea, SimpleFeedWidget({ }))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
