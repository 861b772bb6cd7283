package com.bytedance.android.xr.xrsdk_api.base.notification

import com.bytedance.android.xr.xrsdk_api.base.b.XrSessionInfo

/**
 * The host shows the SDK's in-app notification (an incoming call banner).
 */
interface XrNotificationHandler {
    fun showNotification(xrSessionInfo: XrSessionInfo)
}
