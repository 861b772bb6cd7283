/*
 * Hides the guide container whenever the observed signal fires, so the views added by
 * GuideBubbleShower vanish. Those views stay in the container; only its visibility changes. The
 * null check skips the call when the container is not set.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.view.View
import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class GuideHideObserver(private val fragment: LiveRoomPromotionListFragment) :
  Observer<Void> {

  override fun onChanged(aVoid: Void?) {
    if (PatchProxy.proxy(arrayOf<Any?>(aVoid), this, changeQuickRedirect, false, 32979).isSupported) {
      return
    }
    if (fragment.guideContainer != null) {
      fragment.guideContainer!!.visibility = View.GONE
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
