/*
 * FrameLayout holding a card container, a detail container with its list, an arrow and a close
 * icon. The arrow toggles between expand and collapse, and the close icon calls close; each starts
 * a 250 ms ValueAnimator whose update and end objects take this view. The animating flag keeps a
 * second animation from starting meanwhile, and expandCallback hears each change before its
 * animation runs.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 可展开的卡片：点击箭头展开详情列表，点击关闭收起。
 */
class ExpandableCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Set before each animator starts; expand, collapse and close all return early while it is
     * true.
     */
    var animating = false
    var expanded = false
        private set
    var mIvwClose: ImageView? = ImageView(context)
    var mIvwArrow: ImageView? = ImageView(context)
    var mLltCardContainer: LinearLayout? = LinearLayout(context)
    var mLltDetailContainer: LinearLayout? = LinearLayout(context)
    var expandedHeight = 0
    var collapsedHeight = 0
    var expandAdapter: RecyclerView.Adapter<*>? = null
        set(value) {
            field = value
            detailList.adapter = value
        }
    var expandCallback: ExpandCallback? = null

    /**
     * Declared before the init block, so Kotlin initializes it first and init can add it to the
     * detail container.
     */
    val detailList = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        it.addItemDecoration(SpacingItemDecoration(this))
    }

    init {
        mLltDetailContainer?.addView(detailList, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        mLltCardContainer?.visibility = View.GONE
        mLltDetailContainer?.visibility = View.GONE
        mIvwClose?.visibility = View.GONE
        // Both containers start hidden with zero height; the icons are added last so they draw
        // above them.
        addView(mLltCardContainer, LayoutParams(LayoutParams.MATCH_PARENT, 0))
        addView(mLltDetailContainer, LayoutParams(LayoutParams.MATCH_PARENT, 0))
        addView(mIvwArrow)
        addView(mIvwClose)
        mIvwArrow?.setOnClickListener { if (expanded) collapse() else expand() }
        mIvwClose?.setOnClickListener { close() }
    }

    fun expand(detailHeight: Int = expandedHeight) {
        // expanded flips at the start, not the end, so a tap during the animation is stopped by
        // the animating check.
        if (animating || expanded) return
        animating = true
        expanded = true
        mLltCardContainer?.visibility = View.VISIBLE
        mLltDetailContainer?.visibility = View.VISIBLE
        mIvwClose?.visibility = View.VISIBLE
        // The card also tints its own background as a scrim while expanded.
        setBackgroundColor(DiscoverDimens.ScrimColor)
        expandCallback?.onExpandChanged(true)
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION)
        animator.addUpdateListener(ExpandAnimatorUpdate(this, true, detailHeight))
        animator.addListener(CloseAnimatorListener(this, true))
        animator.start()
    }

    /** Folds the details back; the close icon fades out with them. */
    fun collapse(detailHeight: Int = expandedHeight) {
        // Only an expanded, idle card collapses; the containers stay visible here.
        if (animating || !expanded) return
        animating = true
        expanded = false
        expandCallback?.onExpandChanged(false)
        val animator = ValueAnimator.ofFloat(1f, 0f).setDuration(DURATION)
        animator.addUpdateListener(ExpandAnimatorUpdate(this, false, detailHeight))
        animator.addListener(CloseAnimatorListener(this, false))
        animator.start()
    }

    /** Closes the card: both containers go away and the scrim clears. */
    fun close(detailHeight: Int = expandedHeight) {
        // Unlike collapse it does not require expanded, so it also runs on a collapsed card.
        if (animating) return
        animating = true
        expanded = false
        expandCallback?.onExpandChanged(false)
        val animator = ValueAnimator.ofFloat(1f, 0f).setDuration(DURATION)
        animator.addUpdateListener(ExpandUpdateListener(this, detailHeight))
        animator.addListener(CollapseEndListener(this))
        animator.start()
    }

    companion object {
        const val DURATION = 250L
    }
}
