/*
 * A flow layout whose measure and layout passes both run the same place routine, so children land
 * exactly where they were measured. Children go left to right, wrapping to a new row when the next
 * one would pass the available width. When title support is on, the first child gets a row of its
 * own followed by titleToItemViewSpace. Each spacing setter requests a new layout, so changes show
 * at once.
 */
package com.bytedance.android.livesdk.livecommerce.view.sku

import android.content.Context
import android.view.ViewGroup

/**
 * Flow layout of one spec group: the title (child 0, on its own row when supported) then the
 * choices, wrapped into rows.
 */
open class SkuBaseLayout(context: Context) : ViewGroup(context) {
    private var supportTitle = false
    private var verticalSpace = 0
    private var horizontalSpace = 0
    private var titleToItemViewSpace = 0

    fun setSupportTitle(support: Boolean) {
        supportTitle = support
        requestLayout()
    }

    fun setVerticalSpace(space: Int) {
        verticalSpace = space
        requestLayout()
    }

    fun setHorizontalSpace(space: Int) {
        horizontalSpace = space
        requestLayout()
    }

    fun setTitleToItemViewSpace(space: Int) {
        titleToItemViewSpace = space
        requestLayout()
    }

    override fun generateDefaultLayoutParams(): LayoutParams = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        // An UNSPECIFIED width means no wrapping at all: every choice stays on one row, and that
        // row's extent becomes the measured width.
        val maxWidth = if (mode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else width - paddingLeft - paddingRight
        val height = place(maxWidth, widthMeasureSpec, heightMeasureSpec, false)
        // With a bounded spec the layout takes the full given width even when its rows are
        // shorter; only the height is resolved against the spec.
        setMeasuredDimension(if (mode == MeasureSpec.UNSPECIFIED) maxRowWidth + paddingLeft + paddingRight else width,
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Layout reuses the measured sizes; passing layout true skips measuring and positions the
        // children inside the padding.
        place(r - l - paddingLeft - paddingRight, 0, 0, true)
    }

    /**
     * The widest row extent from the last place call, without trailing spacing; onMeasure reads it
     * right after place sets it.
     */
    private var maxRowWidth = 0

    /** Measures (or lays out) the children row by row; returns the content height. */
    private fun place(maxWidth: Int, widthSpec: Int, heightSpec: Int, layout: Boolean): Int {
        var x = 0
        var y = 0
        var rowHeight = 0
        maxRowWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // GONE children take neither space nor spacing.
            if (child.visibility == GONE) continue
            if (!layout) measureChild(child, widthSpec, heightSpec)
            val w = child.measuredWidth
            val h = child.measuredHeight
            val isTitle = supportTitle && i == 0
            // Wraps only when the row already holds something, so a child wider than maxWidth
            // still sits alone on its own row. With maxWidth 300, spacing 10 and widths 100, 120
            // and 90, the third child would start at 240, and 240 + 90 exceeds 300, so it moves
            // down by rowHeight + verticalSpace.
            if (!isTitle && x > 0 && x + w > maxWidth) {
                x = 0
                y += rowHeight + verticalSpace
                rowHeight = 0
            }
            if (layout) child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + w, paddingTop + y + h)
            maxRowWidth = maxOf(maxRowWidth, x + w)
            // The title moves y past itself plus titleToItemViewSpace and resets x, so the first
            // choice starts a fresh row.
            if (isTitle) {
                y += h + titleToItemViewSpace
                x = 0
                rowHeight = 0
            } else {
                x += w + horizontalSpace
                rowHeight = maxOf(rowHeight, h)
            }
        }
        // Only a wrap adds a row's height to y, so the last row's height is added here, with no
        // verticalSpace after it.
        return y + rowHeight
    }
}
