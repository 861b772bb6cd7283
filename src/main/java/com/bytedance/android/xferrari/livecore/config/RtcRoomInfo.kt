/*
 * Describes an RTC room (app id, token, vendor, channel, user, stream URL and common parameters)
 * that Gson maps to capitalized JSON keys. createDefault presets CommonParams, and clone returns a
 * data-class copy.
 */
package com.bytedance.android.xferrari.livecore.config

import com.google.gson.annotations.SerializedName

data class RtcRoomInfo(
    @SerializedName("AppId")
    var appId: String = "",
    @SerializedName("Token")
    var token: String = "",
    @SerializedName("Vendor")
    var vendor: Int = 4,
    @SerializedName("ChannelId")
    var channelId: String = "",
    @SerializedName("UserId")
    var userID: String = "",
    @SerializedName("StreamUrl")
    var streamUrl: String = "",
    @SerializedName("CommonParams")
    var commonParams: CommonParams = CommonParams()
) {

    companion object {
        /**
         * Only CommonParams differs from the constructor defaults, so vendor stays 4 and every
         * string stays empty.
         */
        fun createDefault(): RtcRoomInfo {
            return RtcRoomInfo(
                commonParams = CommonParams(1000000, 544)
            )
        }
    }

    // Shallow copy: the CommonParams instance is shared
    fun clone(): RtcRoomInfo {
        return copy()
    }
}
