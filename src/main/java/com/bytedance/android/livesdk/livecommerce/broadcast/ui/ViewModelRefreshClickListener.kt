/*
 * Reloads the promotion list on tap by calling refresh on the view model cast to
 * LiveRoomPromotionListViewModel; the cast throws if the view model is of another type.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ViewModelRefreshClickListener(private val fragment: LiveRoomPromotionListFragment) :
  View.OnClickListener {
  override fun onClick(v: View) {
    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 32999).isSupported) {
      return
    }
    val viewModel = fragment.viewModel as LiveRoomPromotionListViewModel
    viewModel.refresh()
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
