package com.ss.android.ugc.aweme.visionsearch.api

/**
 * The host's network: builds the search API and says whether frames may be uploaded.
 */
interface NetworkApi {
    fun <T> create(service: Class<T>): T

    fun isImageUploadDisabled(): Boolean
}
