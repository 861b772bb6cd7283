/*
 * Vertical LinearLayout that, after each layout, sets hasContent from its list's item count and
 * stops intercepting touches while contentFullyVisible holds.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * 搜索页的嵌套滑动容器：列表内容能完整显示时不再拦截滑动。
 */
class SearchNestedLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    lateinit var mScrollingChild: RecyclerView

    var contentFullyVisible = false

    /** True while the list has items; a change recomputes contentFullyVisible. */
    var hasContent: Boolean by ScrollableProperty(this, false, this)

    init {
        orientation = VERTICAL
    }

    fun setScrollingChild(child: RecyclerView) {
        mScrollingChild = child
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Skipped until setScrollingChild has run, as reading the lateinit field earlier would
        // throw; no adapter counts as zero items.
        if (::mScrollingChild.isInitialized) {
            hasContent = (mScrollingChild.adapter?.itemCount ?: 0) > 0
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false lets every touch go on to the children.
        if (contentFullyVisible) return false
        return super.onInterceptTouchEvent(ev)
    }
}
