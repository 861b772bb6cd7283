package com.ss.android.ugc.aweme.visionsearch.model.data

import com.google.gson.annotations.SerializedName
import com.ss.android.ugc.aweme.feed.model.Aweme
import java.io.Serializable

/**
 * One item of the response's data list: its type and the video it stands for.
 */
data class AwemeInfo(
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("aweme_info")
    var aweme: Aweme? = null
) : Serializable
