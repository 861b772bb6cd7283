/*
 * Closes the promotion list by calling fragment.dismiss() whenever the observed Void signal fires;
 * the value is ignored, so a null payload still dismisses.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class DismissObserver(private val fragment: LiveRoomPromotionListFragment) :
  Observer<Void> {

  override fun onChanged(aVoid: Void?) {
    if (PatchProxy.proxy(arrayOf<Any?>(aVoid), this, changeQuickRedirect, false, 32977).isSupported) {
      return
    }
    fragment.dismiss()
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
