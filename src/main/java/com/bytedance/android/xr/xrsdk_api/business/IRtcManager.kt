package com.bytedance.android.xr.xrsdk_api.business

/**
 * State of the running call's RTC side.
 */
interface IRtcManager {
    val userId: String?
    fun isRinging(): Boolean
    /** The call with this id is still being set up (calling or ringing). */
    fun isCalling(callId: String): Boolean
    fun isInCall(): Boolean
    fun isWaitToClose(): Boolean
    fun isRtcReady(): Boolean
    fun isActive(): Boolean
    fun onError(msg: String?)
}
