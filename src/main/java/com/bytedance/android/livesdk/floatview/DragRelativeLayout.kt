/*
 * Lets the user drag the layout's first child around inside its bounds, using a ViewDragHelper.
 * The helper is built at construction, and the first child becomes dragView once inflation
 * finishes. onInterceptTouchEvent sends a gesture to the helper only when dragEnabled is true and
 * the touch lands on that child, and it stores that choice in isDragging for onTouchEvent to read
 * afterwards. As the child moves, its position is written back as margins, so later layout passes
 * keep it where it was dropped. Every method first offers the call to the PatchProxy redirect and
 * returns the patched result when that redirect reports support.
 */
package com.bytedance.android.livesdk.floatview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.customview.widget.ViewDragHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The only constructor takes a non-null AttributeSet, so the layout is meant to be inflated from
 * XML, and dragView then comes from inflation.
 */
class DragRelativeLayout(context: Context, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet) {

    /**
     * This is the only child the helper may capture; onFinishInflate sets it to child 0, and while
     * it is null the hit test shrinks to the single point (0,0).
     */
    var dragView: View? = null

    /**
     * Dragging is off by default, so nothing is intercepted for dragging until a caller sets this
     * to true; it is read again on every intercept call.
     */
    var dragEnabled = false

    private var dragHelper: ViewDragHelper? = null
    /**
     * onInterceptTouchEvent writes this flag and onTouchEvent reads it; once the group intercepts,
     * later events in the gesture skip the intercept call, so the flag keeps the last value
     * decided there.
     */
    private var isDragging = false

    companion object {

        /**
         * This patch hook is shared by all instances; when it is null or reports no support, each
         * method runs its own body.
         */
        var quickRedirect: ChangeQuickRedirect? = null
    }

    init {

        // If a patch takes over construction, dragHelper stays null; the ?. calls below then make
        // intercept return false and turn touch handling into a no-op.
        if (!PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 28538).isSupported) {
            // A sensitivity of 1.0f keeps the helper's normal touch slop.
            dragHelper = ViewDragHelper.create(this ,1.0f , object : ViewDragHelper.Callback() {

                override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                    val proxy = PatchProxy.proxy(arrayOf(child, left, dx), this, quickRedirect, false, 28527)
                    if (proxy.isSupported) {
                        return proxy.result as Int
                    }
                    // This keeps the child fully inside horizontally: with width 1080 and a
                    // 200-wide child, left 950 becomes 880 and left -30 becomes 0. The upper bound
                    // is tested first, so a child wider than the parent gets the negative bound.
                    return  when {
                        left > width - child.width -> {
                            width - child.width
                        }
                        left < 0 -> {
                            0
                        }
                        else -> {
                            left
                        }
                    }
                }

                override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                    val proxy = PatchProxy.proxy(arrayOf(child, top, dy), this, quickRedirect, false, 28520)
                    if (proxy.isSupported) {
                        return proxy.result as Int
                    }
                    // The same clamp applies vertically: with height 1920 and a 300-tall child,
                    // top 1700 becomes 1620 and top -10 becomes 0.
                    return when {
                        top > height - child.height -> {
                            height - child.height
                        }
                        top < 0 -> {
                            0
                        }
                        else -> {
                            top
                        }
                    }
                }

                override fun getViewHorizontalDragRange(child: View) : Int {
                    val proxy = PatchProxy.proxy(arrayOf(child), this, quickRedirect, false, 28523)
                    if (proxy.isSupported) {
                        return proxy.result as Int
                    }
                    // A range above zero lets the helper count horizontal moves past the slop as a
                    // drag; the range is zero or less when the child fills the width.
                    return measuredWidth - child.measuredWidth
                }

                override fun getViewVerticalDragRange(child: View) : Int {
                    val proxy = PatchProxy.proxy(arrayOf(child), this, quickRedirect, false, 28524)
                    if (proxy.isSupported) {
                        return proxy.result as Int
                    }
                    // This works like the horizontal range but uses heights, so it is zero when
                    // the child is as tall as the parent.
                    return measuredHeight - child.measuredHeight
                }

                override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                    val proxy =PatchProxy.proxy(arrayOf(changedView, left, top, dx, dy), this, quickRedirect, false, 28522)
                    if (proxy.isSupported) {
                        return
                    }
                    // These margins hold the child at its new spot: with parent width 1080, child
                    // width 200 and left 300, the right margin is 580, and the bottom margin
                    // follows the same sum with heights.
                    val right = measuredWidth - left - changedView.measuredWidth
                    val bottom = measuredHeight - top - changedView.measuredHeight
                    if (!PatchProxy.proxy(arrayOf(left, top, right, bottom, changedView), this, quickRedirect, false , 28525).isSupported) {

                        // The cast holds for RelativeLayout children, whose params extend
                        // MarginLayoutParams. Reassigning layoutParams asks for a new layout, and
                        // the next pass places the child at these margins instead of at its old
                        // spot.
                        val params = changedView.layoutParams as ViewGroup.MarginLayoutParams
                        params.setMargins(left, top, right, bottom)
                        changedView.layoutParams = params
                    }
                    super.onViewPositionChanged(changedView, left, top, dx, dy)

                }

                override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                    val proxy = PatchProxy.proxy(arrayOf(releasedChild, xvel, yvel), this, quickRedirect, false, 28526)
                    if (proxy.isSupported) {
                        return
                    }
                    // No settle or fling is started here, so the child stays where it was
                    // released.
                    super.onViewReleased(releasedChild, xvel, yvel)
                }

                override fun tryCaptureView(view: View, pointerId: Int): Boolean {
                    val proxy = PatchProxy.proxy(arrayOf(view, pointerId), this, quickRedirect, false, 28521)
                    if (proxy.isSupported) {
                        return proxy.result as Boolean
                    }
                    // This is an identity check: only dragView can be captured, whichever other
                    // children are touched.
                    return view === dragView
                }
            })
        }

    }

    override fun onFinishInflate() {
        if (PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 28536).isSupported) {
            return
        }
        super.onFinishInflate()
        // Child 0 is taken once, after inflation; children added or reordered later do not change
        // dragView.
        dragView = getChildAt(0)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(event), this, quickRedirect, false, 28532)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // This is decided fresh on each intercept call: the touch must fall inside dragView and
        // dragging must be enabled.
        isDragging = isPointViewDraggable(event) && dragEnabled
        return if (isDragging) {
            // Returning true here sends the rest of the gesture to this layout's onTouchEvent
            // instead of to the children.
            dragHelper?.shouldInterceptTouchEvent(event) ?: false
        } else super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(event), this, quickRedirect, false, 28533)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return if (isDragging)
            try {
                dragHelper?.processTouchEvent(event)
                true
            } catch (e: IllegalArgumentException) {
                true
            }
        else super.onTouchEvent(event)
    }

    private fun isPointViewDraggable(event: MotionEvent): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(event), this, quickRedirect, false, 28535)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Event coordinates are compared with the child's edges in this layout's space, and both
        // ends count: a child spanning 100 to 300 accepts x from 100.0 to 300.0. With no dragView,
        // all four edges are 0.
        val left = dragView?.left ?: 0
        val top = dragView?.top ?: 0
        val right = dragView?.right ?: 0
        val bottom = dragView?.bottom ?: 0

        return event.x in left.toFloat()..right.toFloat() && event.y in top.toFloat()..bottom.toFloat()
    }

}
