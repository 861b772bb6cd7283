/*
 * Builds the session object for an incoming call from the intent and the call details.
 */
package com.soltanor.android.rtc

import android.content.Context
import android.content.Intent
import com.bytedance.android.xr.business.callstate.CallStateCallback
import com.bytedance.android.xr.callback.IntentSessionFactory
import com.bytedance.android.xr.widget.IncomingCallNotification
import com.bytedance.android.xr.xrsdk_api.base.b.XrSessionInfo

object RtcCallFactory : IntentSessionFactory {

    override fun createSession(context: Context, intent: Intent, roomId: String, conversationId: String, userName: String,
                               avatarUrl: String, callback: CallStateCallback, token: String): XrSessionInfo {
        // A new IncomingCallNotification is made for each call, with every argument passed through
        // unchanged.
        return IncomingCallNotification(context, intent, roomId, conversationId, userName, avatarUrl, callback, token)
    }
}
