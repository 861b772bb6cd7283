/*
 * Reserves a divider-high gap below each row and paints the divider into the gaps of the laid-out
 * rows.
 */
package com.bytedance.android.live.search.impl.search

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws the divider under every row but the last. */
class SimpleItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every row gets the gap, the last one included. A drawable with no intrinsic height (-1)
        // still gets 1px.
        outRect.set(0, 0, 0, divider.intrinsicHeight.coerceAtLeast(1))
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Stops one short of childCount, so the last attached child gets no divider even when more
        // rows follow.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val top = child.bottom
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight.coerceAtLeast(1))
            divider.draw(c)
        }
    }
}
