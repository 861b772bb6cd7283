package com.bytedance.android.xr.xrsdk_api.business

import com.bytedance.android.xr.xrsdk_api.model.CallType

/**
 *  Voip 信息
 */
interface CallInfo {
    fun getRoomId(): String
    fun getCurrentCallId(): Long?
    fun getConversationId(): String?
    fun getToImUid(): String?
    fun getCallTypeEnum(): CallType
    fun getVideoDuration(): Long
    fun logPrefix(): String
    /** A call is set up (any state but idle). */
    fun hasRoom(): Boolean
    /** The call screen is in use for a call. */
    fun hasUsed(): Boolean
    fun isInRoom(): Boolean
    fun isCurrentRoom(roomId: String?): Boolean
    fun containsRoom(roomId: String?): Boolean
    fun isCaller(): Boolean
    /** This side started the call. */
    fun isHost(): Boolean
    /** This side answers an incoming call. */
    fun isAnswer(): Boolean
    fun isCalling(): Boolean
    fun isInCall(): Boolean
    fun isRtcConnected(): Boolean
    fun isVideoCall(): Boolean
    fun isCameraOn(): Boolean
}
