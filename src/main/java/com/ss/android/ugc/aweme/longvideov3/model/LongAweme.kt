package com.ss.android.ugc.aweme.longvideov3.model

import com.google.gson.annotations.SerializedName
import com.ss.android.ugc.aweme.feed.model.Video

/**
 * One long video (a film or an episode) as the long-video server sends it.
 */
class LongAweme {
    @SerializedName("extra_info")
    var extraInfo: ExtraInfo? = null

    @SerializedName("episode_info")
    var episodeInfo: EpisodeInfo? = null

    @SerializedName("vip_play_info")
    var vipPlayInfo: VipPlayInfoStruct? = null

    @SerializedName("video")
    var video: Video? = null
}
