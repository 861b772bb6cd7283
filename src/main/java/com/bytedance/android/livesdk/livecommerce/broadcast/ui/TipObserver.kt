/*
 * Passes each observed tip text, null included, straight to fragment.showTip; nothing is filtered
 * here, so how a null is shown is left to showTip.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class TipObserver(private val fragment: LiveRoomPromotionListFragment) :
  Observer<String> {

  override fun onChanged(text: String?) {
    if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 32978).isSupported) {
      return
    }
    fragment.showTip(text)
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
