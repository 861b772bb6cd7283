/*
 * Forwards a tap to fragment.onClick with the primary button itself as the view, whichever view v
 * was tapped; when primaryButton is null the tap is dropped.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class PrimaryButtonClickListener(private val fragment: LiveRoomPromotionListFragment)
  : View.OnClickListener {
  override fun onClick(v: View) {
    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 32998).isSupported) {
      return
    }
    if (fragment.primaryButton != null) {
      fragment.onClick(fragment.primaryButton!!)
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
