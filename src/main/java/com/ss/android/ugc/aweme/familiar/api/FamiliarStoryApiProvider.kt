/*
 * Holds one IFamiliarStoryApi, built on first access of this object from a new Retrofit instance
 * whose base URL is ApiConstants.API_BASE_URL, and then reused.
 */
package com.ss.android.ugc.aweme.familiar.api

import com.ss.android.constants.ApiConstants
import com.ss.android.ugc.aweme.framework.services.IRetrofitService
import com.ss.android.ugc.aweme.services.RetrofitService

object FamiliarStoryApiProvider {
    @JvmField
    val api: IFamiliarStoryApi = (RetrofitService.createIRetrofitServicebyMonsterPlugin(false) as IRetrofitService).createNewRetrofit(ApiConstants.API_BASE_URL).create(IFamiliarStoryApi::class.java)
}
