/*
 * Handles a tap on the consultation row built from a ProductEntry. It sends a
 * ClickConsultationEvent tagged "live" and tracks a "live_ad"/"click_consult" event with an empty
 * label and empty JSON. It then opens entry.schema through DialogHelper in the fragment's context.
 * ConsultRowsObserver attaches it for entries of type 1.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.view.View
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.bytedance.android.livesdk.livecommerce.events.ClickConsultationEvent
import com.bytedance.android.livesdk.livecommerce.api2.ProductEntry
import com.bytedance.android.livesdk.livecommerce.DialogHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

internal class ConsultClickListener(private val fragment: LiveRoomPromotionListFragment, private val entry: ProductEntry) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 32983).isSupported) {
            return
        }
        // Both tracking calls run before the URL is opened, so they have already fired if opening
        // throws.
        ClickConsultationEvent("live").send()
        ECLivePromotionManager.getInstance().trackEvent("live_ad", "click_consult", "", JSONObject())
        // entry.schema is used as given.
        DialogHelper.openUrl(fragment.context, entry.schema)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
