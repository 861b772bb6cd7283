/*
 * Supplies the incoming notification sound, which may be null, the notification icon and a default
 * avatar as integer values.
 */
package com.bytedance.android.xr.xrsdk_api.base.resource

import android.net.Uri

interface IXrResourceProvider {
    val incomingNotificationSound: Uri?
    val incomingNotificationIcon: Int
    val defaultAvatarResId: Int
}
