package com.bytedance.android.xr.business.rtcmanager

/**
 * Log tag of the call's RTC side.
 */
object RtcLogTag {
    const val tag = "XrRtc"
}
