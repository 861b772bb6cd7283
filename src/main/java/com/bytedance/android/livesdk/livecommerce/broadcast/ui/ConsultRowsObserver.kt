/*
 * Rebuilds the consultation and order rows from a list of ProductEntry values. Both rows are
 * hidden first. Then, unless the list is null or the view model is a live room, each type 1 entry
 * fills the consult row and each type 2 entry fills the order row. Filling a row sends its show
 * event, sets title and icon, binds a click listener and makes the row visible; other types are
 * skipped.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.view.View
import androidx.lifecycle.Observer
import com.bytedance.android.livesdk.livecommerce.events.ShowConsultationEvent
import com.bytedance.android.livesdk.livecommerce.events.ShowOrderEntranceEvent
import com.bytedance.android.livesdk.livecommerce.image.ImageLoader
import com.bytedance.android.livesdk.livecommerce.api2.ProductEntry
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ConsultRowsObserver(private val fragment: LiveRoomPromotionListFragment) :
  Observer<List<ProductEntry>> {

  @Suppress("ComplexMethod")
  override fun onChanged(dataList: List<ProductEntry>?) {
    if (PatchProxy.proxy(arrayOf<Any?>(dataList), this, changeQuickRedirect, false, 32985).isSupported) {
      return
    }
    // Hiding both rows first leaves any row without a matching entry hidden; for example, a list
    // holding only a type 2 entry shows the order row alone.
    fragment.consultRow!!.visibility = View.GONE
    fragment.orderRow!!.visibility = View.GONE
    if (dataList != null) {
      // In a live room both rows stay hidden even when the list has entries.
      if ((fragment.viewModel as LiveRoomPromotionListViewModel).isLiveRoom) {
        return
      }
      for (entry in dataList) {
        // Entries are not deduplicated: with two type 1 entries, both send a show event, and the
        // later entry's title, icon and listener win.
        if (entry.type == 1) {
          ShowConsultationEvent("", fragment.anchorId, (fragment.viewModel as LiveRoomPromotionListViewModel).authorId, fragment.viewModel.getProductId(), (fragment.viewModel as LiveRoomPromotionListViewModel).commodityId, "live", fragment.roomId, "").send()
          fragment.consultTitle!!.text = entry.title
          ImageLoader.loadImage(fragment.consultIcon!!, entry.icon, 2130839464)
          fragment.consultRow!!.setOnClickListener(ConsultClickListener(fragment, entry))
          fragment.consultRow!!.visibility = View.VISIBLE
        } else if (entry.type == 2) {
          ShowOrderEntranceEvent("", fragment.anchorId, (fragment.viewModel as LiveRoomPromotionListViewModel).authorId, fragment.viewModel.getProductId(), (fragment.viewModel as LiveRoomPromotionListViewModel).commodityId, "live", fragment.roomId, "").send()
          fragment.orderTitle!!.text = entry.title
          ImageLoader.loadImage(fragment.orderIcon!!, entry.icon, 2130839469)
          fragment.orderRow!!.setOnClickListener(OrderClickListener(fragment, entry))
          fragment.orderRow!!.visibility = View.VISIBLE
        }
      }
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
