package com.ss.android.ugc.aweme.xrtc.impl.resource

import android.media.RingtoneManager
import android.net.Uri
import com.bytedance.android.xr.xrsdk_api.base.resource.IXrResourceProvider

/**
 * The host's ring sound and pictures for incoming calls: the phone's ringtone and the system's
 * incoming-call and default pictures.
 */
class XrResourceProviderImpl : IXrResourceProvider {
    override val incomingNotificationSound: Uri?
        get() = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

    override val incomingNotificationIcon: Int
        get() = android.R.drawable.sym_call_incoming

    override val defaultAvatarResId: Int
        get() = android.R.drawable.sym_def_app_icon
}
