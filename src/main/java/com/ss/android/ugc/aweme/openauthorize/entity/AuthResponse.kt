/*
 * Server response whose "data" JSON field Gson maps to an AuthData, alongside the fields from
 * BaseResponse.
 */
package com.ss.android.ugc.aweme.openauthorize.entity

import com.google.gson.annotations.SerializedName
import com.ss.android.ugc.aweme.base.api.BaseResponse

class AuthResponse : BaseResponse() {
    @JvmField
    @SerializedName("data")
    var data: AuthData? = null
}
