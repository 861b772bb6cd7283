/*
 * Opens the live flash-buy page sized to the promotion list. It reads the URL from
 * ECLivePromotionManager and converts listContainer's pixel height with DimensUtils.pxToDp. It
 * sets that height as the height query parameter, then appends the room id.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.net.Uri
import android.view.View
import com.bytedance.android.live.core.utils.DimensUtils
import com.bytedance.android.livesdk.livecommerce.DialogHelper
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class LiveFlashClickListener(private val fragment: LiveRoomPromotionListFragment) :
  View.OnClickListener {
  override fun onClick(v: View) {
    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 33000).isSupported) {
      return
    }
    val flashUrl = ECLivePromotionManager.getInstance().getLiveFlashBuyUrl()
    val height = DimensUtils.pxToDp(fragment.listContainer!!.height).toInt()
    val uri = LiveFlashFragment.Companion.replaceQueryParam(Uri.parse(flashUrl), "height", height.toString())
    // A null uri from replaceQueryParam means the tap opens nothing; otherwise the string gains
    // "&room_id=" plus the room id, e.g. "...height=320&room_id=R1".
    if (uri != null) {
      DialogHelper.openUrl(fragment.context, "$uri&room_id=${fragment.roomId}")
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
