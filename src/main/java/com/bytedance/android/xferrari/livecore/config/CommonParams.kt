/*
 * Holds Gson-mapped stream settings, by default 540x960 at 15 fps and 1000 bitrate, two-channel
 * AAC-LC audio and h264 high-profile video.
 */
package com.bytedance.android.xferrari.livecore.config

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so the class can be built with no arguments and any field overridden
 * by name.
 */
data class CommonParams (
        // 推流参数
        @SerializedName("rtc_bitrate") var rtcBitrate: Int = 1000,// 视频码率
        @SerializedName("rtc_width") var rtcWidth: Int = 540,
        @SerializedName("rtc_height") var rtcHeight: Int = 960,
        @SerializedName("rtc_number_of_channels") var channels: Int = 2,// 音频通道数
        @SerializedName("rtc_audio_codec") var audioCodec: String = "AAC",
        @SerializedName("rtc_audio_profile") var audioProfile: String = "AAC-LC",
        @SerializedName("rtc_video_codec") var videoCodec: String = "h264",
        @SerializedName("rtc_video_profile") var videoProfile: String = "high",
        @SerializedName("rtc_fps") var fps: Int = 15,
        @SerializedName("rtc_base") var base: String = ""
)
