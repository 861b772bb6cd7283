/*
 * Moves a host view by changing its translation in response to drag callbacks, and snaps it to the
 * nearer side of its parent when the drag resets. onDragStart records the touch point and the
 * current translation, and onDragMove offsets that translation by the finger's travel. onDragReset
 * clears that state and calls settle, which compares the view's scaled centre with the parent's
 * midpoint to choose snapToLeft or snapToRight. Those helpers animate over 200 ms and keep the
 * vertical position at least ballTop away from the parent's top and bottom edges. The three
 * listener callbacks do nothing while enabled is false.
 */
package com.bytedance.android.xr.business.floatwindow

import android.view.View
import android.view.ViewGroup
import com.bytedance.android.xr.common.DimenUtils

open class FloatDragger(@JvmField val host: View) :
    DragListener {
    @JvmField
    var startX: Int = 0
    @JvmField
    var startY: Int = 0
    @JvmField
    var originX: Float = 0f
    @JvmField
    var originY: Float = 0f
    @JvmField
    var enabled = true
    @JvmField
    var topBound = FloatWindowConfig.Dimens.ballTop


    final override fun onDragReset() {
        if (!enabled) return
        startX = 0
        startY = 0
        originX = 0f;
        originY = 0f;
        settle()

    }

    override fun onDragStart(x: Int, y: Int) {
        if (!enabled) return
        val animator = host.animate()
        animator.cancel()

        startX = x
        startY = y
        originX = host.translationX
        originY = host.translationY
    }

    open fun settle() {
        val animate = host.animate()
        animate.cancel()
        val viewWidth = host.width.toFloat()
        val scaleX = host.scaleX
        // Example: with parent width 1000, left 400, translationX 0, width 200 and scale 1, the
        // centre is 400 + 0 + 100 = 500, which is not past 500, so the view snaps left.
        if (host.left + host.translationX + viewWidth * (scaleX) / 2f > (host.parent as ViewGroup).width / 2) {
            snapToRight()
        } else {
            snapToLeft()
        }


    }

    override fun onDragMove(x: Int, y: Int) {
        if (!enabled) return
        // The new translation is the translation at drag start plus the finger's travel, so origin
        // 50, start 300 and x 340 give 90.
        val newX = x - startX + this.originX;
        val newY = y - startY + this.originY;

        val parent = host.parent as ViewGroup
        // If a target lies beyond half the parent's size on either side, that axis is left
        // unchanged for this move rather than clamped.
        val isImgX: Boolean = newX > parent.width / 2f || newX < -parent.width / 2f
        val isImgY: Boolean = newY > parent.height / 2f || newY < -parent.height / 2f

        if (!isImgX) host.translationX = newX;
        // Vertical translation is floored at topBound minus half the parent height; with topBound
        // 100 and parent height 2000, the view cannot go above -900.
        if (!isImgY) host.translationY = if (newY < topBound - parent.height / 2f) {
            topBound - parent.height / 2f
        } else {
            newY
        }


    }

    protected fun snapToLeft() {
        val animator = host.animate()
        animator.cancel()
        val viewHeight = host.height.toFloat()

        val scaleY = host.scaleY
        val viewWidth = host.width.toFloat()
        val scaleX = host.scaleX
        val parent =  host.parent as ViewGroup

        val ballTopPadding = FloatWindowConfig.Dimens.ballTop

        // With the host laid out centred in the parent, this puts the scaled left edge 8 dp right
        // of the parent's left.
        animator.translationX(DimenUtils.toPx(8f) + viewWidth * (scaleX) / 2f - parent.width / 2f)
        // Under the same centred layout, the scaled top is kept at least ballTop below the
        // parent's top, or the scaled bottom at least ballTop above its bottom; otherwise Y is not
        // animated.
        if (host.translationY < viewHeight * (scaleY) / 2f + ballTopPadding - parent.height / 2f) {
            animator.translationY(viewHeight * (scaleY) / 2f + ballTopPadding - parent.height / 2f)
        } else if (host.translationY > parent.height / 2f - ballTopPadding - viewHeight * (scaleY) / 2f) {
            animator.translationY(parent.height / 2f - ballTopPadding - viewHeight * (scaleY) / 2f)
        }
        animator.setDuration(200L)
        animator.start()

    }

    protected fun snapToRight() {
        val animator = host.animate()
        animator.cancel()
        val viewWidth = host.width.toFloat()
        val scaleX = host.scaleX
        val viewHeight = host.height.toFloat()
        val scaleY = host.scaleY
        val parent =  host.parent as ViewGroup
        val ballTopPadding = FloatWindowConfig.Dimens.ballTop


        // Mirrors snapToLeft: the scaled right edge ends 8 dp inside the parent's right edge, and
        // Y is clamped by the same ballTop rule.
        animator.translationX(parent.width / 2 - viewWidth * (scaleX) / 2f - DimenUtils.toPx(8f))
        if (host.translationY < viewHeight * scaleY / 2f + ballTopPadding - parent.height / 2f) {
            animator.translationY(viewHeight * scaleY / 2f + ballTopPadding - parent.height / 2f)
        } else if (host.translationY > parent.height / 2f - ballTopPadding - viewHeight * scaleY / 2f) {
            animator.translationY(parent.height / 2f - ballTopPadding - viewHeight * scaleY / 2f)
        }
        animator.setDuration(200L)
        animator.start()

    }
}
