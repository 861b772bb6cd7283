/*
 * Shows the author reputation summary when data arrives. It returns early when the data is null,
 * when LiveCommerceUtils.isEnabled() is false, when the view model is null, or when the view model
 * is a live room. Because the null check comes before the cast, a null view model returns instead
 * of throwing.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.Observer
import com.bytedance.android.livesdk.livecommerce.api2.PromotionPage
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class PromotionSummaryObserver(private val fragment: LiveRoomPromotionListFragment) :
  Observer<PromotionPage.AuthorReputation?> {

  override fun onChanged(data: PromotionPage.AuthorReputation?) {
    if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 32988).isSupported) {
      return
    }
    if (data == null || !LiveCommerceUtils.isEnabled() || fragment.viewModel == null
      || (fragment.viewModel as LiveRoomPromotionListViewModel).isLiveRoom
    ) {
      return
    }
    fragment.showSummary(data)
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
