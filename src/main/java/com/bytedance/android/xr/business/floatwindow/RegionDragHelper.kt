/*
 * Extends FloatDragger so that a drag also classifies the host's position into screen regions and
 * reports them through RegionCallback. onDragStart records the start state and notifies the
 * callback. onDragMove computes the centre, picks a region, moves the host (within FloatDragger's
 * limits unless free move is enabled) and reports the region. On reset, settle waits out a running
 * animation while the callback reports settling. settleToRegion then snaps outer regions to an
 * edge and tells the callback whether another drag should follow.
 */
package com.bytedance.android.xr.business.floatwindow

import android.animation.Animator
import android.view.ViewGroup
import com.bytedance.android.xr.business.floatanimation.ScreenConfig

class RegionDragHelper(host: MovedRelativeLayout, private val callback: RegionCallback) :
    FloatDragger(host) {
    /**
     * The last region classified by onDragMove stays REGION_INIT until the first move, and nothing
     * here sets it back.
     */
    private var regionInternal: ScreenConfig.ScreenRegion =
        ScreenConfig.ScreenRegion.REGION_INIT
    private var resetPending = false

    /**
     * Unlike the parent, this does not cancel a running host animation before recording the start.
     */
    override fun onDragStart(x: Int, y: Int) {
        if (!enabled) return
        startX = x
        startY = y

        originX = host.translationX
        originY = host.translationY
        callback.onDragStarted(host as MovedRelativeLayout)
    }

    override fun settle() {
        val animator = host.animate()

        // 如果当前正在 settle 动画中，先等待动画完成，再处理 region 吸附
        if (callback.isSettling()) {
            // Only onAnimationEnd acts, and it clears the listener before snapping, so the snap
            // animation started on the same animator does not rerun settleToRegion.
            animator.setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    animator.setListener(null)
                    // 吸附到对应的 region
                    settleToRegion()

                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            return
        }

        settleToRegion()
    }

    override fun onDragMove(x: Int, y: Int) {
        if (!enabled) return
        // Rebasing on the first move after requestReposition avoids a jump between the old start
        // point and the new finger position.
        if (resetPending) {
            resetPending = false
            // 新的拖动开始时，重新记录起点和原始位移
            startX = x
            startY = y
            originX = host.translationX;
            originY = host.translationY;

        }
        // While settling, moves are ignored, but the rebase above still happens.
        if (callback.isSettling()) {
            return
        }
        val newX = x - startX + this.originX
        val newY = y - startY + this.originY

        val parent = host.parent as ViewGroup
        // Example: newX 100 and width 200 give centerX 200.
        val centerX = newX + host.width / 2f
        val centerY = newY + host.height / 2f
        val current: ScreenConfig.ScreenRegion
        // With ratio 0.6 and parent width 1000, centres below 200 are REGION_ONE and centres above
        // 800 are REGION_FOUR.
        if (centerX < parent.width * (1 - ScreenConfig.ratio) / 2f) {
            current = ScreenConfig.ScreenRegion.REGION_ONE
        } else if (centerX > parent.width * (ScreenConfig.ratio + 1) / 2f) {
            current = ScreenConfig.ScreenRegion.REGION_FOUR
        } else {
            val height = parent.height
            val halfHeight = height / 2f
            // In the middle column, a centreY from 0 to half the parent height is REGION_TWO;
            // anything outside that is REGION_THREE.
            if (centerY < 0 || centerY > halfHeight) {
                current = ScreenConfig.ScreenRegion.REGION_THREE
            } else {
                current = ScreenConfig.ScreenRegion.REGION_TWO
            }
        }
        // 允许自由移动时不限制边界
        if (!callback.isFreeMoveEnabled()) {
            super.onDragMove(x, y)
        } else {
            host.translationX = newX;
            host.translationY = newY;
        }


        // The region is recorded and reported even when the parent's limits left the host unmoved
        // on an axis.
        regionInternal = current
        callback.onRegionChanged(host as MovedRelativeLayout, current, centerX, centerY)
    }

    fun settleToRegion() {
        val parent = host.parent as ViewGroup
        var shouldRedrag = true
        // Before any classified move, the current translation centre is tested against the same
        // outer bands. A middle position snaps nowhere and leaves shouldRedrag true.
        if (regionInternal == ScreenConfig.ScreenRegion.REGION_INIT) {
            if (host.translationX + host.width / 2f >
                parent.width * (ScreenConfig.ratio + 1) / 2f
            ) {
                snapToRight()
                shouldRedrag = false
            } else if (
                host.translationX + host.width / 2f <
                parent.width * (1 - ScreenConfig.ratio) / 2f
            ) {
                snapToLeft()
                shouldRedrag = false
            }
        } else {
            when (regionInternal) {
                ScreenConfig.ScreenRegion.REGION_ONE -> {
                    snapToLeft()
                    shouldRedrag = false
                }
                ScreenConfig.ScreenRegion.REGION_FOUR -> {
                    snapToRight()
                    shouldRedrag = false
                }
                // Middle regions leave the host in place with shouldRedrag still true. Any other
                // region value only clears the flag.
                ScreenConfig.ScreenRegion.REGION_TWO, ScreenConfig.ScreenRegion.REGION_THREE -> {
                }
                else -> {
                    shouldRedrag = false
                }
            }
        }
        callback.onSettled(host as MovedRelativeLayout, shouldRedrag)
    }

    /**
     * 请求在下一次拖动时重新记录起点和原始位移。
     */
    fun requestReposition() {
        this.resetPending = true
    }

    /**
     * Implementations decide when settling is in progress and whether free movement bypasses the
     * bounds.
     */
    interface RegionCallback {
        fun onDragStarted(dragged: MovedRelativeLayout)

        fun onRegionChanged(
            dragged: MovedRelativeLayout,
            region: ScreenConfig.ScreenRegion,
            centerX: Float,
            centerY: Float
        )

        fun isSettling(): Boolean

        fun isFreeMoveEnabled(): Boolean

        /**
         * shouldRedrag is true only when settleToRegion did not snap the host to an edge.
         */
        fun onSettled(dragged: MovedRelativeLayout, shouldRedrag: Boolean)

    }
}
