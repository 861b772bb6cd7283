/*
 * Gson-mapped response that may carry a list of notifications, a single notification, or both;
 * each is null when absent.
 */
package com.bytedance.android.livesdk.livecommerce.api2

import com.google.gson.annotations.SerializedName

class NotificationResponse : BaseResponse2() {
    @SerializedName("notifications")
    @JvmField
    var notifications: List<Notification>? = null

    @SerializedName("notification")
    @JvmField
    var notification: Notification? = null
}
