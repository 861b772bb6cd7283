package com.bytedance.android.xr.business.rtcmanager

import com.bytedance.android.xr.utils.UidUtils
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.xrsdk_api.business.CallInfo
import com.bytedance.android.xr.xrsdk_api.business.OnlineStatusInfo
import com.bytedance.android.xr.xrsdk_api.model.AvCallInfo
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

/**
 * 通话信息：the running 1:1 call as the screen started it (initWith) and as the server reports it
 * (applyVoipInfo / updateVoipInfo).
 */
class RtcManager2 : BaseRtcInfoManager(), CallInfo {

    /**
     * The voip info of the call, the callee's id and whether the callee answers without a tap.
     */
    class VoipInfoHolder {
        var voipInfo: VoipInfoV2? = null
        var calleeId: String? = null
        var isAutoAccept = false

        override fun toString() = "VoipInfoHolder(voipInfo=$voipInfo, calleeId=$calleeId, isAutoAccept=$isAutoAccept)"
    }

    val voipInfoHolder = VoipInfoHolder()

    /** The callee has accepted (set on the caller when the accept arrives). */
    var isAccepted = false

    /** The call has ended (an ending status was handled). */
    var isEnded = false

    /** The call is shown in the small floating window instead of the call screen. */
    var isFloatWindow = false

    private var cameraOff = false
    private var timerStart = 0L

    /**
     * Takes over what the call screen was opened with.
     */
    fun initWith(info: OnlineStatusInfo) {
        rtcConfig = info
        rtcState.isActive = true
        rtcState.callMode = if (info.callMode == 0) 1 else info.callMode
        rtcState.isVideoCall = info.isVideo
        // The connect step reads the room name as the peer's uid: a chat's two-user key names the peer
        rtcState.roomName = UidUtils.parseUid(info.conversationId).takeIf { it > 0 }?.toString() ?: info.conversationId
        rtcState.isAutoAccept = info.autoAccept
        cameraOff = info.cameraOffStatus == 1
        rtcState.isCameraOn = info.isVideo && !cameraOff
        voipInfoHolder.isAutoAccept = info.autoAccept
        info.voipInfo?.let { applyVoipInfo(it) }
    }

    /**
     * The server's view of the call replaces the stored one; ids and camera follow it.
     */
    fun applyVoipInfo(voipInfo: VoipInfoV2?) {
        voipInfo ?: return
        rtcState.voipInfo = voipInfo
        voipInfoHolder.voipInfo = voipInfo
        voipInfoHolder.calleeId = voipInfo.toImUid?.toString()
        cameraOff = voipInfo.isInitialCameraOff
        updateTokenInfo(voipInfo)
    }

    /**
     * Keeps the stored call but takes the newer status and features.
     */
    fun updateVoipInfo(voipInfo: VoipInfoV2?) {
        voipInfo ?: return
        if (rtcState.voipInfo == null) {
            applyVoipInfo(voipInfo)
            return
        }
        rtcState.voipInfo?.individual = voipInfo.individual ?: rtcState.voipInfo?.individual
        setCallFeatures(voipInfo.call_info?.features)
    }

    fun getAvCallInfo(): AvCallInfo? = if (rtcState.isActive || rtcState.voipInfo != null) rtcState else null

    fun getCallInfo(): AvCallInfo = rtcState

    fun getOnlineInfo(): OnlineStatusInfo? = rtcConfig

    fun getPeerInfo(): OnlineStatusInfo? = rtcConfig

    override fun isCaller(): Boolean = rtcConfig?.isCaller ?: false

    fun isVideo(): Boolean = rtcConfig?.isVideo ?: rtcState.isVideoCall

    fun isAudioOnly(): Boolean = !isVideo()

    override fun isCameraOff(): Boolean = cameraOff

    fun isOn(): Boolean = isActive()

    fun isFlagOn(): Boolean = isAccepted

    fun updateCameraState(cameraOn: Boolean, initial: Boolean) {
        rtcState.isCameraOn = cameraOn
        if (initial) {
            cameraOff = !cameraOn
        }
    }

    fun getEnterFrom(): String = rtcConfig?.enterFrom ?: ""

    fun getDeviceId(): String = getUserId()

    fun getChatType(): String = XrRtcMonitorHelper.getChatTypeByValue(CallType.Call_TYPE_1V1.value)

    /** 1 when the call is made from a live room, else 0. */
    fun getRtcType(): String = "0"

    fun getZhiBoSendType(): String = "0"

    /** 1 when the callee answers without a tap, else 0. */
    fun getAnswerType(): String = if (voipInfoHolder.isAutoAccept) "1" else "0"

    fun getTalkDuration(): Long = rtcState.talkDuration

    fun getCallerUid(): Long? = getVoipInfo()?.fromImUid

    fun getCalleeUid(): Long? = getVoipInfo()?.toImUid

    /**
     * Ends the duration count and returns the talk time in ms.
     */
    fun stopCallTimer(): Long {
        if (rtcState.startTime > 0L) {
            rtcState.endTime = System.currentTimeMillis()
            rtcState.talkDuration = rtcState.endTime - rtcState.startTime
        }
        return rtcState.talkDuration
    }

    fun ensureRelease() {
        deactivate(true)
        isAccepted = false
        isFloatWindow = false
    }

    override fun getConversationId(): String? = rtcConfig?.conversationId

    override fun getCurrentCallId(): Long? = getCallId()

    override fun getToImUid(): String? = getVoipInfo()?.toImUid?.toString()

    override fun getVideoDuration(): Long = if (isVideoCall()) getCallDurationSeconds() else 0L

    override fun logPrefix(): String = getRoomId()

    override fun hasRoom(): Boolean = rtcConfig != null && isActive()

    override fun hasUsed(): Boolean = isActive()

    override fun isInRoom(): Boolean = isInRtcCall()

    override fun isCurrentRoom(roomId: String?): Boolean = roomId != null && roomId == getRoomId()

    override fun containsRoom(roomId: String?): Boolean = isCurrentRoom(roomId) || roomId == getCallId()?.toString()

    override fun isHost(): Boolean = isCaller()

    override fun isAnswer(): Boolean = !isCaller() && isAccepted

    override fun isCalling(): Boolean = RtcEngineFacade.isCallingOrRinging()

    override fun isInCall(): Boolean = RtcEngineFacade.isOnTheCall()

    override fun isRtcConnected(): Boolean = RtcEngineFacade.isOnTheCall()
}
