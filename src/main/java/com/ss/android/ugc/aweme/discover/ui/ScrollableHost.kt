/*
 * Contract for a view that exposes its RecyclerView, decides whether to intercept a touch event
 * and accepts a scroll listener.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

interface ScrollableHost {

    fun getRecyclerView(): RecyclerView

    fun onInterceptTouch(ev: MotionEvent): Boolean

    fun setOnScrollListener(listener: ScrollListener)
}
