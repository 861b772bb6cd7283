/*
 * slideTo animates this layout's own translationY from its current value to the target over the
 * given duration. On each frame the first update listener applies the value, then
 * TranslationYAnimatorListener is called. scrollableState is delegated to a
 * ScrollableStateObserver that is given this layout.
 */
package com.ss.android.ugc.aweme.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * 底部弹层：滑动时把 translationY 报给 translationYUpdateListener；
 * 内层列表的可滚动状态变化时重新判断它的内容是否已完全显示
 */
class BottomSheetNestedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var translationYUpdateListener: ((Float) -> Unit)? = null

    var scrollingChildFullyVisible = false

    /**
     * This is lateinit, so reading it before assignment throws.
     */
    lateinit var mScrollingChild: RecyclerView

    var scrollableState: Boolean by ScrollableStateObserver(false, this)

    /** 弹层滑到 translationY = target */
    fun slideTo(target: Float, duration: Long) {
        // The animation starts from the current translationY, so a new slide continues from
        // wherever the view is now.
        val animator = ValueAnimator.ofFloat(translationY, target)
        animator.duration = duration
        animator.addUpdateListener { translationY = it.animatedValue as Float }
        // Update listeners run in the order they were added, so this one sees the translationY
        // already applied for the frame.
        animator.addUpdateListener(TranslationYAnimatorListener(this))
        animator.start()
    }
}
