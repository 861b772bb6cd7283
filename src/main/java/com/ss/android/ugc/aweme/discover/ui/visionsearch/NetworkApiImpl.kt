package com.ss.android.ugc.aweme.discover.ui.visionsearch

import com.bytedance.retrofit2.Retrofit
import com.ss.android.constants.ApiConstants
import com.ss.android.ugc.aweme.visionsearch.api.NetworkApi

/**
 * Builds the vision search APIs on the app's API host; frames may be uploaded.
 */
class NetworkApiImpl : NetworkApi {
    override fun <T> create(service: Class<T>): T = Retrofit.create(ApiConstants.API_BASE_URL, service)

    override fun isImageUploadDisabled(): Boolean = false
}
