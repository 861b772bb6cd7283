package com.ss.android.ugc.aweme.longvideov3.api

import com.google.gson.annotations.SerializedName
import com.ss.android.constants.ApiConstants
import com.ss.android.ugc.aweme.services.RetrofitService
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import com.ss.android.ugc.aweme.feed.model.video.PlayTokenAuth
import com.ss.android.ugc.aweme.longvideo.LongVideoItem
import com.ss.android.ugc.aweme.longvideov3.model.LongAweme

/**
 * 长视频接口的请求与回包
 */
interface LongVideoApi {

    /** 剧集的全部分集 */
    @GET("/aweme/v1/long/video/episodes/")
    fun episodes(@Query("album_id") albumId: String?): Observable<EpisodeListResponse>

    companion object {
        @JvmField
        val API: LongVideoApi = RetrofitService.createIRetrofitServicebyMonsterPlugin(false)
            .createNewRetrofit(ApiConstants.LONG_VIDEO_API_URL).create(LongVideoApi::class.java)
    }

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
