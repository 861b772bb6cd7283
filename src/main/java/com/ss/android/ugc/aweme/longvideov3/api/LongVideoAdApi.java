/*
 * Builds one shared Retrofit client on the long-video API host, which callers use to request the
 * pre-roll ad; the response arrives as a CompletableFuture.
 */
package com.ss.android.ugc.aweme.longvideov3.api;

import com.ss.android.constants.ApiConstants;
import com.ss.android.ugc.aweme.longvideo.LongVideoAdResponse;
import com.ss.android.ugc.aweme.services.RetrofitService;

import java.util.concurrent.CompletableFuture;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 长视频贴片广告接口
 */
public final class LongVideoAdApi {
    /**
     * Created once, when the class is first loaded; every caller shares this instance.
     */
    public static final Api API = RetrofitService.createIRetrofitServicebyMonsterPlugin(false)
            .createNewRetrofit(ApiConstants.LONG_VIDEO_API_URL).create(Api.class);

    private LongVideoAdApi() {
    }

    public interface Api {
        /**
         * All four arguments go out as query parameters of one GET, and Retrofit leaves out any
         * whose value is null.
         */
        @GET("/aweme/v1/long/video/ad/")
        CompletableFuture<LongVideoAdResponse> getLongVideoPrePatchAd(@Query("ad_type") String adType,
                @Query("request_id") String requestId, @Query("group_id") String groupId,
                @Query("pread_params") String preadParams);
    }
}
