package com.ss.android.ugc.aweme.discover.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 下拉刷新容器：内容随下拉偏移，松手后停在刷新位置或回到顶部。
 */
class NestedRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Set once a refresh ended with nothing more to load. */
    var endFlag = false
    var animating = false
    /** A return asked for while another animation ran; it is dropped when the return ends. */
    var pendingReturn = false
    var refreshing = false
        private set
    var offset = 0f
        private set
    var onRefreshListener: (() -> Unit)? = null
    private var returningToStart = false

    val refreshOffset: Float = 64 * context.resources.displayMetrics.density

    fun setReturningToStart(returning: Boolean) {
        returningToStart = returning
    }

    fun isReturningToStart() = returningToStart

    /** Moves the content down to value pixels. */
    fun updateOffset(value: Float) {
        offset = value
        for (i in 0 until childCount) {
            getChildAt(i).translationY = value
        }
    }

    /** A drag moved the content by dy pixels (down positive). */
    fun pull(dy: Float) {
        if (animating || returningToStart || refreshing) return
        updateOffset((offset + dy).coerceAtLeast(0f))
    }

    /** The finger let go: past refreshOffset it refreshes, otherwise it goes back. */
    fun release() {
        if (refreshing) return
        if (offset >= refreshOffset) {
            refreshing = true
            val animator = ValueAnimator.ofFloat(offset, refreshOffset).setDuration(DURATION)
            animator.addUpdateListener(OffsetUpdateListener(this))
            animator.addListener(FlagResetListener(this))
            animator.start()
            onRefreshListener?.invoke()
        } else {
            returnToStart()
        }
    }

    fun returnToStart() {
        if (animating || returningToStart) {
            pendingReturn = true
            return
        }
        val animator = ValueAnimator.ofFloat(offset, 0f).setDuration(DURATION)
        animator.addUpdateListener(ReturnOffsetListener(this))
        animator.addListener(ReturnToStartListener(this))
        animator.start()
    }

    /** The refresh is over; noMore marks that the list has reached its end. */
    fun finishRefresh(noMore: Boolean) {
        refreshing = false
        val animator = ValueAnimator.ofFloat(offset, 0f).setDuration(DURATION)
        animator.addUpdateListener(FlaggedOffsetListener(this, noMore))
        animator.addListener(EndFlagListener(this, noMore))
        animator.start()
    }

    companion object {
        const val DURATION = 200L
    }
}
