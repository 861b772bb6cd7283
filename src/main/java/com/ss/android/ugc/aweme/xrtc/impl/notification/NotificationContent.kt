/*
 * Host notification content backed by an XR session; show and hide events run the base handling
 * first, then reach the session.
 */
package com.ss.android.ugc.aweme.xrtc.impl.notification

import android.view.View
import com.bytedance.android.xr.xrsdk_api.base.b.XrSessionInfo
import com.ss.android.ugc.aweme.im.service.notification.BaseNotificationContent

class NotificationContent(private val sessionInfo: XrSessionInfo, serviceName: String) :
        BaseNotificationContent(serviceName) {
    var startTime = sessionInfo.getStartTime()
    /**
     * Construction throws if the session creates no view.
     */
    val contentView: View = sessionInfo.createView()!!

    fun dismissContent() {
        sessionInfo.dismiss()
    }

    override fun onShow() {
        super.onShow()
        sessionInfo.onShow()
    }

    override fun onHide() {
        super.onHide()
        sessionInfo.onHide()
    }
}
