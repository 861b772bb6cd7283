package com.ss.android.ugc.aweme.im.service

import android.content.Context

/**
 * The chat's video call entry: start a call to a chat peer and ask whether calls can be made.
 */
interface XRtcCallService {
    fun startChatCall(
        context: Context,
        userId: Long,
        toUserId: Long,
        toSecUid: String,
        clickFrom: String,
        enterFrom: String,
        scene: Int,
        extraInt: Int?,
        extraStr: String?
    )

    fun checkChatCallEnabled(callback: (Boolean) -> Unit)

    fun isChatCallEnabled(): Boolean
}
