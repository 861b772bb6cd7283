/*
 * Adds a new PendingActionRunner to fragment.pendingActions on each observed signal; repeated
 * signals add repeated runners, so several reloads can be queued before any of them runs.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class PendingActionsObserver(private val fragment: LiveRoomPromotionListFragment) :
  Observer<Void> {

  override fun onChanged(aVoid: Void?) {
    if (PatchProxy.proxy(arrayOf<Any?>(aVoid), this, changeQuickRedirect, false, 32982).isSupported) {
      return
    }
    fragment.pendingActions.add(PendingActionRunner(fragment))
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
