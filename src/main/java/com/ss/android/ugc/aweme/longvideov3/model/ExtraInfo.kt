/*
 * Gson model of title text, a watermark URL and three flags. Each flag defaults to false when its
 * key is absent, but becomes null if the JSON sends null.
 */
package com.ss.android.ugc.aweme.longvideov3.model

import com.google.gson.annotations.SerializedName

class ExtraInfo {
    @SerializedName("title_before")
    var titleBefore: String? = null

    @SerializedName("title_after")
    var titleAfter: String? = null

    @SerializedName("watermark_url")
    var watermarkUrl: String? = null

    @SerializedName("is_collected")
    var isCollected: Boolean? = false

    @SerializedName("pop_up")
    var popUp: Boolean? = false

    @SerializedName("skip_ad")
    var isSkipAd: Boolean? = false
}
