package com.ss.android.ugc.aweme.search.visionsearch

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ss.android.ugc.aweme.visionsearch.api.VisionSearchPanel

/**
 * The entrance on the video as the search panel sees it: hidden while a search is open, shown
 * again when it closes, its search state dropped on release.
 */
class VisionSearchEnterPanel(private val owner: BaseVisionSearchView, private val context: Context) : VisionSearchPanel {
    override fun show(activity: FragmentActivity, animate: Boolean) {
        owner.getIconView()?.visibility = View.VISIBLE
    }

    override fun hide() {
        owner.getIconView()?.visibility = View.INVISIBLE
    }

    override fun release() {
        owner.reset()
    }
}
