/*
 * Converts an adapter position to a promotion index by subtracting the view model's promotion
 * offset; with an offset of 2, position 5 maps to 3. When PatchProxy reports the call as
 * supported, its Int result is returned instead.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class PositionOffsetCallbackImpl(private val fragment: LiveRoomPromotionListFragment) :
  PromotionTouchHelperCallback.PositionOffsetCallback {
  override fun resolveType(originPos: Int): Int {
    val result = PatchProxy.proxy(arrayOf<Any?>(originPos), this, changeQuickRedirect, false, 32997)
    if (result.isSupported) {
      return result.result as Int
    }
    return originPos - (fragment.viewModel as LiveRoomPromotionListViewModel).getPromotionOffset()
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
