/*
 * Allows drag reordering only while the view model's isLiveStarted() returns true; when PatchProxy
 * reports the call as supported, its Boolean result is returned instead.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class SwipeEnabledCallbackImpl(private val fragment: LiveRoomPromotionListFragment) :
  PromotionTouchHelperCallback.SwipeEnabledCallback {
  override fun isDragEnabled(): Boolean {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32980)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return (fragment.viewModel as LiveRoomPromotionListViewModel).isLiveStarted()
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
