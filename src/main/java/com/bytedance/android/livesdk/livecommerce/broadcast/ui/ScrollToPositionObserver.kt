/*
 * Scrolls the list by passing each non-null observed position to fragment.scrollToPosition; null
 * values are skipped, and the position is not range-checked here.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ScrollToPositionObserver(private val fragment: LiveRoomPromotionListFragment) :
  Observer<Int> {

  override fun onChanged(integer: Int?) {
    if (PatchProxy.proxy(arrayOf<Any?>(integer), this, changeQuickRedirect, false, 32969).isSupported) {
      return
    }
    if (integer != null) {
      fragment.scrollToPosition(integer)
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
