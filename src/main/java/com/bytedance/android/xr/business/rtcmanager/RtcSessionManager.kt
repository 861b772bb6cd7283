package com.bytedance.android.xr.business.rtcmanager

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
}
