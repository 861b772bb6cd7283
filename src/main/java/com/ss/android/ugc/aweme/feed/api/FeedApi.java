/*
 * Retrofit interface for feed, story, detail, live and interaction endpoints, each returning an
 * RxJava Observable. API is one shared instance built against the app's base URL.
 */
package com.ss.android.ugc.aweme.feed.api;

import com.ss.android.constants.ApiConstants;
import com.ss.android.ugc.aweme.feed.model.DiggResponse;
import com.ss.android.ugc.aweme.feed.model.FeedItemList;
import com.ss.android.ugc.aweme.feed.model.FollowResponse;
import com.ss.android.ugc.aweme.services.RetrofitService;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 首页流与视频上的互动接口
 */
public interface FeedApi {
    /**
     * A field of an interface is static, so every caller of FeedApi.API uses this same proxy,
     * created once when the interface is initialised.
     */
    FeedApi API = RetrofitService.createIRetrofitServicebyMonsterPlugin(false)
            .createNewRetrofit(ApiConstants.API_BASE_URL).create(FeedApi.class);

    /** 有日常的作者（每人一条），read_ids 为已看过的 */
    class StoryFeedList extends FeedItemList {
        /**
         * Gson maps the JSON read_ids array onto readIds, alongside the fields inherited from
         * FeedItemList.
         */
        @com.google.gson.annotations.SerializedName("read_ids")
        public java.util.List<String> readIds;
    }

    @GET("/aweme/v1/story/feed/")
    Observable<StoryFeedList> fetchStoryFeed();

    /**
     * The POST calls send their Field parameters as a form body, which Retrofit allows only with
     * FormUrlEncoded.
     */
    @FormUrlEncoded
    @POST("/aweme/v1/story/read/")
    Observable<com.ss.android.ugc.aweme.base.api.BaseResponse> markStoryRead(@Field("aweme_id") String aid);

    class AwemeDetail extends com.ss.android.ugc.aweme.base.api.BaseResponse {
        @com.google.gson.annotations.SerializedName("aweme_detail")
        public com.ss.android.ugc.aweme.feed.model.Aweme aweme;
    }

    @GET("/aweme/v1/aweme/detail/")
    Observable<AwemeDetail> fetchAwemeDetail(@Query("aweme_id") String aid);

    /** 关注的人的视频 */
    @GET("/aweme/v1/follow/feed/")
    Observable<FeedItemList> fetchFollowFeed();

    /**
     * Both values go into the query string, for example max_cursor=0&count=6.
     */
    @GET("/aweme/v1/feed/")
    Observable<FeedItemList> fetchFeed(@Query("max_cursor") int maxCursor, @Query("count") int count);

    /** 顶栏"正在直播"的关注的人 */
    @GET("/aweme/v1/live/story/")
    Observable<com.ss.android.ugc.aweme.main.story.live.LiveStoryInfo> fetchLiveStory();

    /** type 1 点赞，0 取消 */
    @FormUrlEncoded
    @POST("/aweme/v1/commit/item/digg/")
    Observable<DiggResponse> digg(@Field("aweme_id") String aid, @Field("type") int type);

    /** type 1 关注，0 取关 */
    @FormUrlEncoded
    @POST("/aweme/v1/commit/follow/user/")
    Observable<FollowResponse> follow(@Field("user_id") String uid, @Field("type") int type);
}
