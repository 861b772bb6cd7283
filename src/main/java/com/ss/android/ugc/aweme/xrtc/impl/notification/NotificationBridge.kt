/*
 * Shows an XR session as a host notification: it wraps the session in a NotificationContent,
 * points the session's start-time, status and hide callbacks at that content, then adds it to the
 * IM notification service.
 */
package com.ss.android.ugc.aweme.xrtc.impl.notification

import com.bytedance.android.xr.xrsdk_api.base.notification.XrNotificationHandler
import com.bytedance.android.xr.xrsdk_api.base.b.XrSessionInfo
import com.ss.android.ugc.aweme.im.IMManager

class NotificationBridge : XrNotificationHandler {
    override fun showNotification(xrSessionInfo: XrSessionInfo) {
        val hostSession = NotificationContent(xrSessionInfo, xrSessionInfo.serviceName)
        xrSessionInfo.onContentStart = { startTime: Long ->
            hostSession.startTime = startTime
        }
        xrSessionInfo.statusProvider = {
            hostSession.status
        }
        // The session's dismiss takes the banner down in the host.
        xrSessionInfo.onStateChanged = { shown: Boolean ->
            if (!shown) IMManager.getIMService()?.notificationService?.hideNotification(hostSession)
        }
        // With no IM service or notification service, nothing is shown.
        IMManager.getIMService()?.notificationService?.addNotification(hostSession)
    }
}
