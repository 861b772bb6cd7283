/*
 * Gson model of one episode; playCount and startTime are non-null, and keep 0 and -1 when their
 * keys are absent.
 */
package com.ss.android.ugc.aweme.longvideov3.model

import com.google.gson.annotations.SerializedName

class EpisodeInfo {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("episode_id")
    var eid: String? = null

    @SerializedName("album_id")
    var albumId: String? = null

    @SerializedName("play_count")
    var playCount: Int = 0

    @SerializedName("start_time")
    var startTime: Int = -1
}
