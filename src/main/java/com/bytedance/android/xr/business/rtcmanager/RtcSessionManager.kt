package com.bytedance.android.xr.business.rtcmanager

import com.bytedance.android.xr.xrsdk_api.business.VoipType

/**
 * Per-call session state kept by the RTC manager: times, preview and first-frame flags.
 */
interface RtcSessionManager {
    /** elapsedRealtime when the call began, 0 when not started. */
    val callBeginTime: Long
    /** ms from the call's begin to its connection, null when unknown. */
    var connectElapsedTime: Long?
    /** Wall-clock ms when the room was entered. */
    val enterRoomTime: Long
    val isLocalPreviewing: Boolean
    fun setLocalPreviewing(isLocalPreviewing: Boolean)
    fun hasEntered(): Boolean
    fun setEntered(p0: Boolean)
    fun isCounterCameraOffState(): Boolean
    fun isFirstFrameRenderedState(): Boolean
    fun isRemotePreviewing(): Boolean
    /** elapsedRealtime when this session started; a response for another session is ignored. */
    fun getSessionStartTime(): Long
    fun setCallBeginTime(p0: Long)
    fun setPutSuccessStatus(success: Boolean)
    /** The call's media type changed (e.g. the callee accepted an audio call as video). */
    fun callType(type: VoipType, byWs: Boolean, features: Long?)
    fun setCalleePolling(polling: Boolean)
    fun isReceivedFromPush(): Boolean
}
