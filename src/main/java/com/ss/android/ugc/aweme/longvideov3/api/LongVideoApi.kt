/*
 * Declares the long-video Retrofit endpoints for an album's episode list, order creation, payment
 * status and the DRM play token, along with the Gson shapes they decode into. The companion builds
 * one shared service on the long-video API host, so callers go through LongVideoApi.API.
 * orderStatus takes the orderId returned by createOrder, so the two are called in that order.
 * drmToken's @Url argument replaces the base URL, which lets that one call reach a host other than
 * the rest.
 */
package com.ss.android.ugc.aweme.longvideov3.api

import com.google.gson.annotations.SerializedName
import com.ss.android.constants.ApiConstants
import com.ss.android.ugc.aweme.services.RetrofitService
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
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

    /** 为付费片/剧集下单，回包带收银台参数 */
    @GET("/aweme/v1/long/video/order/create/")
    fun createOrder(@Query("album_id") albumId: String?, @Query("episode_id") episodeId: String?): Observable<OrderResponse>

    /** 收银台关闭后查询订单是否已支付 */
    @GET("/aweme/v1/long/video/order/status/")
    fun orderStatus(@Query("order_id") orderId: Long?): Observable<OrderStatusResponse>

    /** 加密片的播放 token；url 是 DRM 接口 host（AB long_video_vid_drm_api_host）上的 token 路径 */
    @GET
    fun drmToken(@Url url: String, @Query("vid") videoId: String?): Observable<DrmTokenResponse>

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

    /**
     * A key the server omits keeps its default here, with statusCode as 0 and the others null.
     */
    class OrderResponse {
        @SerializedName("status_code")
        var statusCode: Int = 0

        @SerializedName("status_msg")
        var statusMsg: String? = null

        @SerializedName("order_id")
        var orderId: Long? = null

        @SerializedName("cash_desk_params")
        var cashDeskParams: String? = null
    }

    /**
     * paid reads false unless the server sends true, so a missing key counts as unpaid.
     */
    class OrderStatusResponse {
        @SerializedName("paid")
        var paid: Boolean = false
    }
}
