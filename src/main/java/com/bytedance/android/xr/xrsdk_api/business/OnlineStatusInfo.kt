package com.bytedance.android.xr.xrsdk_api.business

import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

/**
 * What the call screen starts a call with: the conversation, the role and media, the room and its
 * voip info, where it came from, and the peer's online state.
 */
data class OnlineStatusInfo(
    val rtcConversationId: String? = null,
    val isCaller: Boolean = false,
    val isVideo: Boolean = true,
    var roomId: String? = null,
    val voipInfo: VoipInfoV2? = null,
    val enterFrom: String? = null,
    val isFromDebugPage: Boolean = false,
    val autoAccept: Boolean = false,
    val clickFrom: String? = null,
    val onlineDot: Int = -1,
    val onlineStatus: String? = null,
    val cameraOffStatus: Int = 0
) {
    /** 0 for a 1:1 call. */
    var callMode: Int = 0
    var userId: String = ""
    var followingId: String? = null
    val enterTime: Long = System.currentTimeMillis()
    val conversationId: String?
        get() = rtcConversationId
}
