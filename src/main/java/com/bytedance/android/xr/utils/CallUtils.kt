package com.bytedance.android.xr.utils

import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.log.XrLogger

object CallUtils {

    /**
     * The call of this conversation ended: an incoming-call banner still shown for it goes away.
     */
    fun onCallEnd(conversationId: String?) {
        XrLogger.i(tag = "CallUtils", msg = "onCallEnd $conversationId")
        IncomingManager.instance.dismissIncomingNotification()
    }
}
