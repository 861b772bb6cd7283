package com.bytedance.android.xr.xrsdk_api.business

/**
 * Whether a call may start or come in now.
 */
interface CallPolicy {
    /** True when busy: a live scene, another call or a phone call. */
    fun isAllowed(callId: String?): Boolean

    /** True when there is no room, or the room is this call's, or RTC is ready. */
    fun isCallAllowed(callId: String): Boolean
}
