package com.ss.android.ugc.aweme.longvideov3.api

import com.google.gson.annotations.SerializedName
import com.ss.android.ugc.aweme.feed.model.video.PlayTokenAuth
import com.ss.android.ugc.aweme.longvideo.LongVideoItem
import com.ss.android.ugc.aweme.longvideov3.model.LongAweme

/**
 * 长视频接口的请求与回包
 */
interface LongVideoApi {

    class DrmTokenResponse {
        @SerializedName("token_auth")
        var tokenAuth: PlayTokenAuth? = null
    }

    class EpisodeListResponse {
        @SerializedName("episodes")
        var episodes: MutableList<LongAweme>? = null
    }

    class Request {
        @JvmField
        var item: LongVideoItem? = null
    }
}
