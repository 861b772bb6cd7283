package com.bytedance.android.xferrari.network

import com.google.gson.annotations.SerializedName

/**
 * The server's answer: status_code 0 means success, data carries the payload.
 */
class ResultData<out T>(
    @SerializedName("status_code") val statusCode: Int = 0,
    @SerializedName("status_msg") val statusMsg: String? = null,
    @SerializedName("data") val data: T? = null
)
