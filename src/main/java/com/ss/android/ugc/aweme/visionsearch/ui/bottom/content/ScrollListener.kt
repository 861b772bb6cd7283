package com.ss.android.ugc.aweme.visionsearch.ui.bottom.content

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

internal class ScrollListener(private val recyclerView: RecyclerView, private val fragment: SearchResultPageFragment) : RecyclerView.OnScrollListener(){
    var scrolling = false
    override fun onScrollStateChanged(view: RecyclerView, i: Int) {
        super.onScrollStateChanged(view, i)
        // Only the idle state counts as not scrolling.
        scrolling = (i == RecyclerView.SCROLL_STATE_DRAGGING || i == RecyclerView.SCROLL_STATE_SETTLING)
    }

    override fun onScrolled(view: RecyclerView, i: Int, i1: Int) {
        super.onScrolled(view, i, i1)
        // Sums dy from every scroll event, so scrolling up lowers it.
        fragment.scrollY = fragment.scrollY + i1
        // For a content height of 900 the limit is 600. The flag is posted on every scroll event.
        if (fragment.scrollY > fragment.contentView.height * 2 / 3) {
            fragment.visionViewModel?.loadingFlag?.postValue(true)
        } else {
            fragment.visionViewModel?.loadingFlag?.postValue(false)
        }
        // Throws ClassCastException unless the layout manager is a StaggeredGridLayoutManager.
        val lastPositions: IntArray? =
                (recyclerView.layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
        val firstPositions: IntArray? =
                (recyclerView.layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)
        fragment.adapter ?: return
    }

}
