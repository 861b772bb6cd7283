/*
 * Retrofit interface for the suggestion endpoint, called with the typed keyword as a query
 * parameter. create reads LIVE_API_BASE_URL at call time, so a later change to the setting affects
 * only later create calls.
 */
package com.bytedance.android.live.search.impl.search

import com.bytedance.android.live.search.impl.search.model.SearchResponse
import com.bytedance.android.livesdk.config.LiveConfigSettingKeys
import com.bytedance.retrofit2.Retrofit
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import io.reactivex.Observable

/** The live search suggestion endpoint. */
interface SearchApi {
    @GET("/webcast/search/sug/")
    fun sug(@Query(a = "keyword") keyword: String): Observable<SearchResponse>

    companion object {
        fun create(): SearchApi = Retrofit.create(LiveConfigSettingKeys.LIVE_API_BASE_URL.value, SearchApi::class.java)
    }
}
