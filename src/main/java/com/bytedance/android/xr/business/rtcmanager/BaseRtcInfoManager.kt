/*
 * Keeps the state of one RTC call in a single AvCallInfo, together with token data and online
 * status config, and answers RtcInfo queries from it. Queries about the live engine (support,
 * microphone, network, call phase) go to RtcEngineFacade. Durations are worked out from timestamps
 * stored in rtcState. updateSpeakingState has to run on each speaking change so that speaking and
 * silent time build up. getElapsedTime and getCallDurationSeconds write their results back into
 * rtcState, so calling them also refreshes those fields.
 */
package com.bytedance.android.xr.business.rtcmanager

import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle
import com.bytedance.android.xr.statemachine.RtcStateMachine.AcceptedState
import com.bytedance.android.xr.statemachine.RtcStateMachine.CallingState
import com.bytedance.android.xr.statemachine.RtcStateMachine.OnTheCallState
import com.bytedance.android.xr.statemachine.RtcStateMachine.RingingState
import com.bytedance.android.xr.utils.UidUtils
import com.bytedance.android.xr.xrsdk_api.business.OnlineStatusInfo
import com.bytedance.android.xr.xrsdk_api.business.RtcInfo
import com.bytedance.android.xr.xrsdk_api.business.engine.EngineConfig
import com.bytedance.android.xr.xrsdk_api.model.AvCallInfo
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import kotlin.math.ceil

abstract class BaseRtcInfoManager: RtcInfo {

    /**
     * The one mutable holder of call state. getRtcState returns this same instance, so callers can
     * see and change what the methods below read and write.
     */
    internal val rtcState = AvCallInfo()
    internal var rtcConfig: OnlineStatusInfo? = null
    /**
     * Filled in only by updateTokenInfo. getTokenInfo returns this same instance, so a reference
     * taken earlier sees later updates.
     */
    internal val tokenInfo = EngineConfig()

    @JvmField var isSpeakerOn = false
    @JvmField var isLocalVideoOn = false
    @JvmField var rtcStarted = false
    private var lastTimestamp: Long? = 0L

    fun isActive(): Boolean = rtcState.isActive

    fun getRtcState() = rtcState

    fun getRtcConfig() = rtcConfig

    fun getCallId() = rtcState.voipInfo?.call_info?.call_id

    final override fun getVoipInfo() = rtcState.voipInfo

    fun getCallMode() = rtcState.callMode

    fun getSpeakingDuration(): Long {
        // A lastUpdateTime of 0 means updateSpeakingState has not recorded a timestamp yet, so 0
        // is reported instead of the stored duration.
        if (rtcState.lastUpdateTime == 0L) {
            return 0
        }
        return rtcState.speakingDuration
    }

    fun getSilentDuration(): Long {
        // Same guard as getSpeakingDuration: 0 until updateSpeakingState has stamped a time.
        if (rtcState.lastUpdateTime == 0L) {
            return 0
        }
        return rtcState.silentDuration
    }

    fun setTalkDuration(duration: Long) {
        rtcState.talkDuration = duration
    }

    /**
     * All three fields are overwritten. A null info, or one with no individual, sets token, app id
     * and live core params to null.
     */
    fun updateTokenInfo(info: VoipInfoV2?) {
        tokenInfo.token = info?.individual?.token
        tokenInfo.appId = info?.individual?.rtc_app_id
        tokenInfo.liveCoreParams = info?.individual?.live_core_param
    }

    fun getTokenInfo() = tokenInfo

    fun deactivate(reset: Boolean) {
        rtcState.isActive = false
    }


    /**
     * Adds the time since the last call to whichever state was current before it
     * (rtcState.speaking), then records the new state. Example: speaking became true at t=1000,
     * and this is called at t=4000 with speaking=false, so 3000 ms go to speakingDuration and
     * speaking becomes false. The first call only stamps the time. force skips the engine support
     * check.
     */
    fun updateSpeakingState(speaking: Boolean, force: Boolean) {
        if (!force && !RtcEngineFacade.isRtcSupported()) {
            return
        }
        val currentTimestamp = System.currentTimeMillis()
        val timeDiff = if (rtcState.lastUpdateTime == 0L) 0L else currentTimestamp - rtcState.lastUpdateTime
        // A negative gap (the clock moved backwards) drops the whole update, leaving
        // lastUpdateTime and speaking unchanged.
        if (timeDiff < 0L) {
            return
        }
        if (rtcState.speaking) {
            rtcState.speakingDuration += timeDiff
        } else {
            rtcState.silentDuration += timeDiff
        }
        rtcState.lastUpdateTime = currentTimestamp
        rtcState.speaking = speaking
    }


    /**
     * A null argument changes nothing. The value is written only when call_info exists and holds a
     * different value.
     */
    fun setCallFeatures(features: Long?) {
        features?.let {
            if (rtcState.voipInfo?.call_info?.features != features) {
                rtcState.voipInfo?.call_info?.features = features
            }
        }
    }

    fun setRtcStarted(started: Boolean) {
        rtcStarted = started
    }

    fun isRtcStarted(): Boolean = rtcStarted

    fun getUserId() = rtcConfig?.userId ?: ""

    internal val tag = "RtcInfoManager"

    companion object {
        @JvmStatic
        fun getDefaultCallType(): String {
            return XrRtcMonitorHelper.getChatTypeByValue(CallType.Call_TYPE_1V1.value)
        }
    }

    final override fun getCallType(): String = rtcState.callType()

    final override fun isVideoCall(): Boolean = rtcState.isVideoCall

    final override fun getCallTypeEnum(): CallType = CallType.Call_TYPE_1V1

    final override fun isRtcSupported(): Boolean = RtcEngineFacade.isRtcSupported()

    final override fun getRoomId(): String = rtcConfig?.roomId ?: ""

    final override fun isCallType(callType: String?): Boolean {
        return callType == rtcState.callType()
    }

    /**
     * True only while the engine state machine is in one of the four listed states; any other
     * state counts as not in a call.
     */
    final override fun isInRtcCall(): Boolean {
        return when (RtcEngineFacade.engineState) {
            is RingingState,
            is OnTheCallState,
            is CallingState,
            is AcceptedState -> true
            else -> false
        }
    }

    final override fun isMicrophoneOn(): Boolean = RtcEngineFacade.isMicrophoneOn()

    final override fun isCameraOn(): Boolean = rtcState.isCameraOn

    final override fun isNetworkAvailable(): Boolean = RtcEngineFacade.isNetworkAvailable()

    final override fun isLiveRunning(): Boolean = RtcLifecycle.getInstance()?.started?.get() ?: false

    /**
     * A callMode of 1 is what counts as a single call here.
     */
    final override fun isSingleCall(): Boolean = rtcState.callMode == 1

    final override fun isCallActive(): Boolean = isActive()

    final override fun getElapsedTime(): Long {
        // A startTime of 0 means the call has no start recorded, so 0 is returned and elapsedTime
        // is left untouched.
        if (rtcState.startTime == 0L) {
            return 0L
        }
        rtcState.elapsedTime = System.currentTimeMillis() - rtcState.startTime
        return rtcState.elapsedTime
    }

    /**
     * Also refreshes elapsedTime and connectedDuration. connectedDuration is measured from
     * connectTime once that is set, and otherwise equals the elapsed time. Seconds round up: 1000
     * ms gives 1, and 1001 ms gives 2.
     */
    final override fun getCallDurationSeconds(): Long {
        if (rtcState.startTime == 0L) {
            return 0L
        }
        rtcState.elapsedTime = System.currentTimeMillis() - rtcState.startTime
        if (rtcState.connectTime > 0L) {
            rtcState.connectedDuration = System.currentTimeMillis() - rtcState.connectTime
        } else {
            rtcState.connectedDuration = rtcState.elapsedTime
        }
        rtcState.callDurationSeconds = ceil(rtcState.elapsedTime.toDouble().div(1000)).toLong()
        return rtcState.callDurationSeconds
    }

    final override fun getRoomName(): String {
        return rtcState.roomName ?: ""
    }

    final override fun getFormattedRoomName(): String {
        // Parses the room name with UidUtils. A missing room name is passed in as an empty string.
        return UidUtils.parseUid(getRoomName()).toString()
    }
}
