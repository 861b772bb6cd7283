/*
 * Rebinds every item on each observed signal, then passes the adapter's item count to
 * fragment.updateCount so the shown count tracks the list; the count is read after
 * notifyDataSetChanged.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ItemsChangedObserver(private val fragment: LiveRoomPromotionListFragment) :
  Observer<Void> {

  override fun onChanged(aVoid: Void?) {
    if (PatchProxy.proxy(arrayOf<Any?>(aVoid), this, changeQuickRedirect, false, 32966).isSupported) {
      return
    }
    fragment.adapter!!.notifyDataSetChanged()
    val itemCount = fragment.adapter!!.itemCount
    fragment.updateCount(itemCount)
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
