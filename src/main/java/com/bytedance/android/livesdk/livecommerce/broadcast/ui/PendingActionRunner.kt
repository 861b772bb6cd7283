/*
 * Reloads promotions with the fragment's room, anchor and page ids and false as the last argument;
 * PendingActionsObserver queues it on fragment.pendingActions instead of running it at once.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class PendingActionRunner(private val fragment: LiveRoomPromotionListFragment) :
  Runnable {

  override fun run() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32981).isSupported) {
      return
    }
    val viewModel = fragment.viewModel as LiveRoomPromotionListViewModel
    viewModel.loadPromotions(fragment.roomId, fragment.anchorId, fragment.pageId, false)
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
