/*
 * Adds bottom spacing under each item in the card's list. The last item gets 14 dp and every other
 * item gets DiscoverDimens.ItemSpacing, unless PatchProxy handles the call.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SpacingItemDecoration(private val cardView: ExpandableCardView) : RecyclerView.ItemDecoration() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.proxy(arrayOf(outRect, view, parent, state), this,
                        changeQuickRedirect, false, 88969).isSupported) {
            return
        }

        // With three items, position 2 is the last one. With no adapter the count is 0, so the
        // target index is -1, which is RecyclerView.NO_POSITION, and a view with that position
        // also gets the 14 dp gap.
        if (parent.getChildAdapterPosition(view) == (cardView.expandAdapter?.getItemCount() ?: 0) - 1) {
            // dip2Px scales by the display density of the card's context, and the result is
            // truncated to whole pixels.
            outRect.bottom = UIUtils.dip2Px(cardView.context, 14f).toInt()
        } else {
            outRect.bottom = UIUtils.dip2Px(cardView.context, DiscoverDimens.ItemSpacing).toInt()
        }
    }
}
