package com.ss.android.ugc.aweme.commercialize.loft.half

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * 半屏列表的蒙层：蒙层透明度跟随动画，收起时列表回到顶部并移出屏幕。
 */
class LoftMaskViewParent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var isDismissing = false
    var isAnimating = false
    var animationDone = false
    var recyclerView: RecyclerView? = null
    var dismissListener: (() -> Unit)? = null

    /** Mask darkness, 0 (clear) to 1 (MAX_ALPHA of black). */
    var maskProgress = 0f
        private set

    fun updateMask(progress: Float) {
        maskProgress = progress
        setBackgroundColor(Color.argb((MAX_ALPHA * progress).toInt(), 0, 0, 0))
    }

    /** Darkens the mask as the list slides in. */
    fun show() {
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION)
        animator.addUpdateListener(MaskProgressUpdateListener(animator, this))
        animator.addListener(MaskStateAnimationListener(this))
        animator.start()
    }

    /** Brings the mask back to full after a drag let go of the list. */
    fun restore() {
        val animator = ValueAnimator.ofFloat(maskProgress, 1f).setDuration(DURATION)
        animator.addUpdateListener(MaskScaleUpdateListener(animator, this))
        animator.addListener(MaskFlagAnimationListener(this))
        animator.start()
    }

    /** Clears the mask, then the list goes back to its top and the sheet leaves the screen. */
    fun dismiss() {
        val animator = ValueAnimator.ofFloat(maskProgress, 0f).setDuration(DURATION)
        animator.addUpdateListener(MaskOffsetUpdateListener(animator, this))
        animator.addListener(MaskDismissAnimationListener(this))
        animator.start()
    }

    companion object {
        const val DURATION = 250L
        const val MAX_ALPHA = 128
    }
}
