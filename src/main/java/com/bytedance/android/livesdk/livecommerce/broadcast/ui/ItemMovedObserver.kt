/*
 * Applies a drag reorder, reported as an ItemMoveInfo, to the list. Moves with a negative index,
 * or with equal from and to positions, are ignored. Otherwise it records the first fully visible
 * item's position and offset, notifies the adapter of the move and scrolls back to that item at
 * the same offset. It then posts an ItemMovedRefresher to rebind the list once animation ends.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.android.livesdk.livecommerce.model.ItemMoveInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ItemMovedObserver(private val fragment: LiveRoomPromotionListFragment) :
  Observer<ItemMoveInfo> {

  override fun onChanged(move: ItemMoveInfo?) {
    if (PatchProxy.proxy(arrayOf<Any?>(move), this, changeQuickRedirect, false, 32971).isSupported) {
      return
    }
    if (move != null) {
      val fromPosition = move.fromPosition
      val toPosition = move.toPosition
      if (fromPosition >= 0 && toPosition >= 0 && fromPosition != toPosition) {
        val layoutManager = fragment.recyclerView!!.layoutManager as LinearLayoutManager
        var offset = 0
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        // Remember the first visible item's offset so the list does not jump after the move
        if (firstVisible >= 0) {
          val view = layoutManager.findViewByPosition(firstVisible)
          // The offset is the view's decorated top minus its top decoration; for example, a
          // decorated top of 40 with an 8 px decoration gives 32.
          offset = layoutManager.getDecoratedTop(view!!) - layoutManager.getTopDecorationHeight(view)
        }
        fragment.adapter!!.notifyItemMoved(fromPosition, toPosition)
        if (firstVisible >= 0) {
          layoutManager.scrollToPositionWithOffset(firstVisible, offset)
        }
        fragment.recyclerView!!.post(ItemMovedRefresher(fragment))
      }
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
