/*
 * Shows or hides the fragment's consultation row from an observed URL. A null URL, or a view model
 * that is a live room, hides the row. Otherwise it logs a ShowConsultationEvent with the anchor,
 * author, product, commodity and room ids, makes the row visible and binds a
 * ConsultEntryClickListener for that URL.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.view.View
import androidx.lifecycle.Observer
import com.bytedance.android.livesdk.livecommerce.events.ShowConsultationEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ConsultEntryObserver(private val fragment: LiveRoomPromotionListFragment) :
  Observer<String?> {

  override fun onChanged(url: String?) {
    if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 32987).isSupported) {
      return
    }
    // viewModel is cast to LiveRoomPromotionListViewModel; a view model of any other type throws
    // ClassCastException here.
    if (url == null || (fragment.viewModel as LiveRoomPromotionListViewModel).isLiveRoom) {
      fragment.consultRow!!.visibility = View.GONE
    } else {
      ShowConsultationEvent("", fragment.anchorId, (fragment.viewModel as LiveRoomPromotionListViewModel).authorId, fragment.viewModel.getProductId(), (fragment.viewModel as LiveRoomPromotionListViewModel).commodityId, "live", fragment.roomId, "").send()
      fragment.consultRow!!.visibility = View.VISIBLE
      // Each non-null URL that arrives replaces the row's previous click listener.
      fragment.consultRow!!.setOnClickListener(ConsultEntryClickListener(fragment, url))
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
