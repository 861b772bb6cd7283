/*
 * Declares a Retrofit service with one GET call that sends any given query parameters to the
 * combine endpoint and emits the raw response body as a nullable string.
 */
package com.ss.android.ugc.aweme.favorites

import com.bytedance.retrofit2.SsResponse
import com.meituan.robust.ChangeQuickRedirect
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

object CollectionRequestCombiner {


	@JvmField
	var patchRedirect: ChangeQuickRedirect? = null

    interface CollectionCombineApi {

		companion object Holder {
			var patchRedirect: ChangeQuickRedirect? = null
		}

        @GET("tfe/api/request_combine/v1/")
        fun request(@QueryMap params: Map<String, String?>): Observable<SsResponse<String?>>

    }

}
