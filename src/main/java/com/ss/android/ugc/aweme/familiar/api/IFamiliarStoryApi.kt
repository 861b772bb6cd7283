/*
 * Retrofit interface with two parameterless GET calls for familiar story guide and friend info,
 * each returned as an RxJava Observable that sends the request only once subscribed. Paths are
 * relative to the base URL set in FamiliarStoryApiProvider.
 */
package com.ss.android.ugc.aweme.familiar.api

import com.ss.android.ugc.aweme.familiar.model.FamiliarStoryFriendInfoResponse
import com.ss.android.ugc.aweme.familiar.model.FamiliarStoryGuideInfoResponse

import io.reactivex.Observable

import retrofit2.http.GET

interface IFamiliarStoryApi {
    @GET("/aweme/v1/familiar/story/guide/info/")
    fun fetchFamiliarStoryGuideInfo(): Observable<FamiliarStoryGuideInfoResponse>

    @GET("/aweme/v1/familiar/story/friend/info/")
    fun fetchFamiliarStoryFriendInfo(): Observable<FamiliarStoryFriendInfoResponse>

    companion object
}
