/*
 * Fetches a country's region and city data as a JSON file from the region CDN, delivered as an
 * RxJava Observable.
 */
package com.ss.android.ugc.aweme.language

import com.meituan.robust.ChangeQuickRedirect
import com.ss.android.ugc.aweme.framework.services.IRetrofitService
import com.ss.android.ugc.aweme.services.RetrofitService
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import com.ss.android.ugc.aweme.language.server.RegionCdnServer

interface RegionApi {
    @GET("/obj/ttfe-maliva/ttarch/{country_json_file}")
    fun getCountryDetail(@Path("country_json_file") countryCode: String): Observable<CountryData>

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        // Created once with the companion on RegionCdnServer's base URL; callers pass the country
        // code plus ".json".
        val api: RegionApi = (RetrofitService.createIRetrofitServicebyMonsterPlugin(false) as IRetrofitService).createNewRetrofit(RegionCdnServer.get().baseUrl()).create(RegionApi::class.java)
    }
}
