/*
 * Handles a tap on the order-entrance row that ConsultRowsObserver sets up for type 2 entries. It
 * logs ClickOrderEntranceEvent("live") and opens entry.schema through DialogHelper in the
 * fragment's context. Unlike the consult path, it sends no ECLivePromotionManager tracking event.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.view.View
import com.bytedance.android.livesdk.livecommerce.events.ClickOrderEntranceEvent
import com.bytedance.android.livesdk.livecommerce.api2.ProductEntry
import com.bytedance.android.livesdk.livecommerce.DialogHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class OrderClickListener(private val fragment: LiveRoomPromotionListFragment, private val entry: ProductEntry) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 32984).isSupported) {
            return
        }
        ClickOrderEntranceEvent("live").send()
        DialogHelper.openUrl(fragment.context, entry.schema)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
