/*
 * Forwards each non-null position from the observed LiveData to fragment.itemChanged; a null value
 * is dropped, so no item is refreshed for it.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ItemChangedObserver(private val fragment: LiveRoomPromotionListFragment) :
  Observer<Int> {

  override fun onChanged(integer: Int?) {
    if (PatchProxy.proxy(arrayOf<Any?>(integer), this, changeQuickRedirect, false, 32968).isSupported) {
      return
    }
    if (integer != null) {
      fragment.itemChanged(integer)
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
