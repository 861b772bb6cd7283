/*
 * Declares a factory that builds an XrSessionInfo from an Intent, room and conversation ids, a
 * user name and avatar, a token and a call-state callback.
 */
package com.bytedance.android.xr.callback

import android.content.Context
import android.content.Intent
import com.bytedance.android.xr.business.callstate.CallStateCallback
import com.bytedance.android.xr.xrsdk_api.base.b.XrSessionInfo

interface IntentSessionFactory {
    fun createSession(
        context: Context,
        intent: Intent,
        roomId: String,
        conversationId: String,
        userName: String,
        avatarUrl: String,
        callback: CallStateCallback,
        token: String
    ): XrSessionInfo
}
