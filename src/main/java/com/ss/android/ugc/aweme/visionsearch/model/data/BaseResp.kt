/*
 * Response status. SearchPageRepository treats a null or zero statusCode as success and any other
 * value as an error.
 */
package com.ss.android.ugc.aweme.visionsearch.model.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BaseResp(
    @SerializedName("status_code")
    var statusCode: Int? = null,
    @SerializedName("status_msg")
    var statusMsg: String? = null
) : Serializable
