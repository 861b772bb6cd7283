/*
 * Rebinds the whole list once a move animation is over. While the recycler is attached and its
 * item animator is still running, it re-posts itself to the view's queue; otherwise it calls
 * notifyDataSetChanged. A null or detached recycler ends the loop without any refresh.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ItemMovedRefresher(private val fragment: LiveRoomPromotionListFragment) : Runnable {
  override fun run() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32970).isSupported) {
      return
    }
    if (fragment.recyclerView != null && fragment.recyclerView!!.isAttachedToWindow) {
      val itemAnimator = fragment.recyclerView!!.itemAnimator
      // Wait until the move animation has finished before rebinding all items
      if (itemAnimator != null && itemAnimator.isRunning(null)) {
        fragment.recyclerView!!.post(this)
      } else {
        fragment.adapter!!.notifyDataSetChanged()
      }
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
