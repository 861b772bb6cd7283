/*
 * Rounded layout that turns raw touch sequences into drag callbacks on onMoveGestureListener. A
 * press records its raw screen position. Once a move passes touchSlop on either axis, the listener
 * gets onDragStart and then onDragMove on every later move. A release during a drag, or any
 * cancel, ends it through onDragReset. Without a listener, every event goes straight to the parent
 * class's handling.
 */
package com.bytedance.android.xr.business.floatwindow

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration

import com.bytedance.android.xferrari.context.XQContext

class MovedRelativeLayout(context: Context, attrs: AttributeSet) : RoundedRelativeLayout(context, attrs) {
    private var downX = 0
    private var downY = 0
    /**
     * The default of 10 is replaced in init by 10 dp converted to pixels.
     */
    private var touchSlop = 10
    private var velocityTracker: VelocityTracker? = null

    var currentRelativeState: RelativeState = RelativeState.FULL_SCREEN

    private var isDragging = false
    var onMoveGestureListener: DragListener? = null

    private var minFlingVelocity = 0f
    private var maxFlingVelocity = 0f

    val density: Float

    init {
        val configuration = ViewConfiguration.get(XQContext.contextSecurity)
        minFlingVelocity = configuration.scaledMinimumFlingVelocity.toFloat()
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity.toFloat()

        val resources = XQContext.contextSecurity.getResources()
        density = resources.getDisplayMetrics().density
        // Example: at density 3, the slop is 30 px.
        touchSlop = (10 * density).toInt()
    }

    private fun dismissDrag() {
        isDragging = false
        onMoveGestureListener?.onDragReset()
    }

    private fun cancelDrag() {
        dismissDrag()
    }

    /**
     * Returns true for moves and releases during a drag. A press while a drag is still marked
     * returns false; everything else gets the default handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (onMoveGestureListener == null) {
            return super.onTouchEvent(event)
        }

        // 使用 VelocityTracker 记录触摸速度
        if (event != null) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain()
            }
            velocityTracker?.addMovement(event)
        }

        val currentX = event?.rawX?.toInt()
        val currentY = event?.rawY?.toInt()
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // 当检测到ACTION_DOWN事件时，如果当前正在拖拽，应取消拖拽
                if (isDragging) {
                    cancelDrag();
                    // Returning false from a press means the rest of this gesture is not delivered
                    // here, after the listener has been reset.
                    return false;
                }
                isDragging = false
                // The non-null assertion holds because the action only matches when the event is
                // non-null.
                downX = currentX!!
                downY = currentY!!

            }


            MotionEvent.ACTION_MOVE -> {
                // The slop is measured per axis from the press point. onDragStart gets the current
                // point, not the press point, so travel inside the slop does not move the view.
                if (!isDragging && (Math.abs(currentX!! - downX) >= touchSlop || Math.abs(currentY!! - downY) >= touchSlop)) {
                    isDragging = true
                    onMoveGestureListener?.onDragStart(currentX!!, currentY!!)

                }
                if (isDragging) {
                    onMoveGestureListener?.onDragMove(currentX!!, currentY!!)
                    return true
                }


            }

            MotionEvent.ACTION_UP -> {
                // 当拖拽事件结束时的逻辑
                velocityTracker?.let {
                    // The 1000 gives velocities in pixels per second, capped at maxFlingVelocity.
                    // The tracker is recycled and nulled so the next gesture obtains a fresh one.
                    it.computeCurrentVelocity(1000, maxFlingVelocity)
                    val velocityX = it.xVelocity
                    val velocityY = it.yVelocity
                    it.recycle()
                    velocityTracker = null;
                }
                // A release without a drag falls through to the default handling, so taps keep
                // their normal behaviour.
                if (isDragging) {
                    dismissDrag()
                    return true
                }

            }


            // A cancel always calls onDragReset, even when no drag had begun.
            MotionEvent.ACTION_CANCEL -> {
                // 当拖拽事件被取消时的逻辑
                cancelDrag()
            }
        }

        // 如果不是拖拽事件，或者事件被取消了，那么应该保持原有逻辑
        return super.onTouchEvent(event);
    }

    override fun setScaleY(scaleY: Float) {
        super.setScaleY(scaleY)
    }

}
