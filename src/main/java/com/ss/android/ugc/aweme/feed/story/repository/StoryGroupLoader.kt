/*
 * Turns a StoryFeedRequest into one GET on the story group endpoint and unwraps the reply into a
 * StoryGroupStruct. The Retrofit API is built lazily in the companion object and shared by every
 * loader instance. load maps each response and throws when the call is unsuccessful or carries no
 * story group, so both cases reach subscribers as Observable errors rather than as null values.
 */
package com.ss.android.ugc.aweme.feed.story.repository

import com.google.gson.annotations.SerializedName
import com.ss.android.constants.ApiConstants
import com.ss.android.ugc.aweme.base.api.BaseResponse
import com.ss.android.ugc.aweme.feed.model.StoryGroupStruct
import com.ss.android.ugc.aweme.framework.services.IRetrofitService
import com.ss.android.ugc.aweme.services.RetrofitService
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 按请求从服务端读一页日常，作为一组日常返回
 */
class StoryGroupLoader {

    /**
     * Author id, aweme id, cursor and count are all sent as query parameters; a null author or
     * aweme id is passed through as the nullable type allows.
     */
    interface StoryGroupApi {
        @GET("/aweme/v1/familiar/story/group/")
        fun fetchStoryGroup(
            @Query("author_id") authorId: String?,
            @Query("aweme_id") awemeId: String?,
            @Query("cursor") cursor: String,
            @Query("count") count: Int
        ): Observable<StoryGroupResponse>
    }

    /**
     * Gson fills storyGroup from the story_group key and leaves it null when the key is absent.
     */
    class StoryGroupResponse : BaseResponse() {
        @SerializedName("story_group")
        var storyGroup: StoryGroupStruct? = null
    }

    fun load(request: StoryFeedRequest): Observable<StoryGroupStruct> {
        return api.fetchStoryGroup(request.aweme.authorUid, request.aweme.aid, request.cursor, request.count).map {
            // A successful status with no story group also counts as a failure; an exception
            // thrown inside map becomes onError and carries status_msg.
            if (!it.isSuccess || it.storyGroup == null) {
                throw RuntimeException("story group load failed: ${it.status_msg}")
            }
            // The null case already threw above, so this assertion cannot fail.
            it.storyGroup!!
        }
    }

    companion object {
        /**
         * Created on first access and then reused; Kotlin's default lazy mode synchronizes that
         * first creation.
         */
        val api: StoryGroupApi by lazy {
            (RetrofitService.createIRetrofitServicebyMonsterPlugin(false) as IRetrofitService)
                .createNewRetrofit(ApiConstants.API_BASE_URL).create(StoryGroupApi::class.java)
        }
    }
}
