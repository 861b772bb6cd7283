/*
 * Holds the settings for joining an interactive RTC session. The channel name is fixed and every
 * other field is mutable with a default.
 */
package com.bytedance.android.xr.xrsdk_api.business.livecore

import com.bytedance.android.xferrari.livecore.config.RtcRoomInfo

class InteractConfig(
    val channelName: String
) {
    var roomInfo: RtcRoomInfo = RtcRoomInfo.createDefault()

    var deviceId: String = ""
    var logFile: String = ""

    /**
     * The uid stays -1 until a caller assigns one.
     */
    var uid: Long = -1L
    var interactId: String = ""
    var appChannel: String = "debug"
    var autoSubscribe: Boolean = false
    var sessionId: String = ""
    var streamId: String = ""
    var preJoinEnabled: Boolean = false

    /**
     * Two configs are equal whenever channelName matches, even if uid or roomInfo differ. hashCode
     * uses the same key, so maps and sets stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else (other is InteractConfig) && channelName == other.channelName
    }

    override fun hashCode(): Int {
        return channelName.hashCode()
    }

    override fun toString(): String {
        return "com.bytedance.android.xr.business.livecore.config.XRInteractConfig(channelName='$channelName', rtcRoomInfo=${roomInfo}, deviceID='$deviceId', logFile='$logFile', uid=$uid, interactID=$interactId, appChannel='$appChannel')"
    }
}
