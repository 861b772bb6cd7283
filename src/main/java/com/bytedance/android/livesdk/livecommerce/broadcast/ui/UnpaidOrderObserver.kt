/*
 * Hands each observed UnpaidOrderResponse to fragment.showPendingCoupons without inspecting it; a
 * null response is forwarded as well, so that method decides what an empty result shows.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.Observer
import com.bytedance.android.livesdk.livecommerce.api2.UnpaidOrderResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class UnpaidOrderObserver(private val fragment: LiveRoomPromotionListFragment) :
  Observer<UnpaidOrderResponse> {
  override fun onChanged(response: UnpaidOrderResponse?) {
    if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 32967).isSupported) {
      return
    }
    fragment.showPendingCoupons(response)
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
