/*
 * Tracks scrolling of the result list. It records whether the list is being dragged or settling,
 * and accumulates vertical movement to tell the view model's loading flag whether the list is past
 * a threshold.
 */
package com.ss.android.ugc.aweme.visionsearch.ui.bottom.content

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

internal class ScrollListener(private val recyclerView: RecyclerView, private val fragment: SearchResultPageFragment) : RecyclerView.OnScrollListener(){
    var scrolling = false
    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        super.onScrollStateChanged(view, newState)
        scrolling = (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(view, dx, dy)
        // The total adds every dy since the fragment's scrollY was last set. With content height
        // 900 the threshold is 600, so a total of 601 posts true.
        fragment.scrollY = fragment.scrollY + dy
        if (fragment.scrollY > fragment.contentView.height * 2 / 3) {
            fragment.visionViewModel?.loadingFlag?.postValue(true)
        } else {
            fragment.visionViewModel?.loadingFlag?.postValue(false)
        }
        val lastPositions: IntArray? =
                (recyclerView.layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
        val firstPositions: IntArray? =
                (recyclerView.layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)
        fragment.adapter ?: return
    }

}
