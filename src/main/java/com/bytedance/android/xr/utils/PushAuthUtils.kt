package com.bytedance.android.xr.utils

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the app may post notifications: 1 allowed, 0 turned off by the user.
 */
object PushAuthUtils {
    fun getNotificationStatus(context: Context): Int =
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) 1 else 0
}
