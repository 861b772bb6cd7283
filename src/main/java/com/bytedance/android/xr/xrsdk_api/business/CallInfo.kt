package com.bytedance.android.xr.xrsdk_api.business

import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

/**
 *  Voip 信息
 */
interface CallInfo {
    val voipInfo: VoipInfoV2
    fun matchesUser(userId: String): Boolean

    /**
     * roomId and token may be null, unlike the non-null voipInfo.
     */
    val roomId: String?
    val token: String?

    val isGroupCall: Boolean
    val isIncoming: Boolean
    val isConnected: Boolean
    val isAnswered: Boolean
    val isRejected: Boolean
    /**
     * callType is nullable; handle a missing type.
     */
    val callType: CallType?

    val startTime: Long
    val duration: Long
    val sessionId: String?
    val channelId: String?

    val isMuted: Boolean
    val isCameraOff: Boolean
    val isSpeakerOn: Boolean

    val isEnded: Boolean
}
