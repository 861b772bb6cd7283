package com.bytedance.android.xr.business.rtcmanager

/**
 * What outlives one call's session.
 */
object RtcSession {
    /** The status text the last call ended with ("" for a hang-up or an RTC error). */
    @JvmField
    var lastStatusDetail: String = ""
}
