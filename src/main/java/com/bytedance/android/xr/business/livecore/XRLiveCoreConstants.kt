/*
 * Holds fixed live-core values, such as the business name and background colour, along with two
 * settable key fields. It also turns numeric codes from the live core into readable names for
 * logs.
 */
package com.bytedance.android.xr.business.livecore

object XRLiveCoreConstants {
    private var CLASS_NAME: String = "com.bytedance.android.xr.business.livecore.XRLiveCoreConstants"
    //constant
    private var backgroundColor = "#161823"

    //param
    @JvmField
    var appKey = "YOUR_APP_KEY"
    @JvmField
    var appSecret = ""

    fun getBizName(): String {
        return "douyin_im"
    }

    fun getBackgroundColor(): String {
        return backgroundColor
    }

    /**
     * Codes without a name fall back to their decimal text. For example, errorCodeName(-2) gives
     * "MSG_ERROR_END_FAIL" and errorCodeName(7) gives "7".
     */
    fun errorCodeName(what: Int): String  = when (what) {
        -1 -> "MSG_ERROR_START_FAIL"
        -2 -> "MSG_ERROR_END_FAIL"
        -3 -> "MSG_ERROR_MESSAGE"
        else -> what.toString()
    }

    /**
     * The branches are unordered, and this is not an exhaustive table. For example,
     * messageCodeName(10) gives "MSG_INFO_RTMP_CONNECTING", while 1 falls through to "1".
     */
    fun messageCodeName(what: Int): String = when (what) {
        10 -> "MSG_INFO_RTMP_CONNECTING"
        6 -> "MSG_ERROR_AUDIO_ENCODER"
        2 -> "MSG_ERROR_VIDEO_CAPTURE"
        5 -> "MSG_ERROR_VIDEO_ENCODER"
        3 -> "MSG_ERROR_AUDIO_CAPTURE"
        4 -> "MSG_INFO_STOPED_PUBLISH"
        else -> what.toString()
    }
}
