package com.bytedance.android.xr.xrsdk_api.model

/**
 * State of a call on the voip server, as its int value travels in put, patch, pull and push.
 */
enum class VoipStatus(val value: Int) {
    VOIP_STATUS_NOT_USED(0),
    CALLING(1),
    RINGING(2),
    ACCEPTED(3),
    ONTHECALL(4),
    REFUSED(5),
    CANCELLED(6),
    TIMEOUT(7),
    OCCUPIED(8),
    TERMINATED(9),
    UNAVAILABLE(10),
    RTCERROR(11);

    companion object {
        @JvmStatic
        fun fromValue(value: Int?): VoipStatus = values().firstOrNull { it.value == value } ?: VOIP_STATUS_NOT_USED
    }
}
