/*
 * Follows the same click flow as ConsultClickListener, but for a bare URL. It records
 * ClickConsultationEvent("live") and the "live_ad"/"click_consult" tracking event, then opens url
 * via DialogHelper. ConsultEntryObserver creates it with the non-null URL it received.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.view.View
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.bytedance.android.livesdk.livecommerce.events.ClickConsultationEvent
import com.bytedance.android.livesdk.livecommerce.DialogHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

internal class ConsultEntryClickListener(private val fragment: LiveRoomPromotionListFragment, private val url: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 32986).isSupported) {
            return
        }
        ClickConsultationEvent("live").send()
        ECLivePromotionManager.getInstance().trackEvent("live_ad", "click_consult", "", JSONObject())
        // fragment.context is passed to DialogHelper as it is, whether or not it is null.
        DialogHelper.openUrl(fragment.context, url)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
