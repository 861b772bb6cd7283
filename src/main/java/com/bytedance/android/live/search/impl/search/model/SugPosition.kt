package com.bytedance.android.live.search.impl.search.model

import com.google.gson.annotations.SerializedName

/** A matched range inside a suggestion's content. */
class SugPosition {
    @SerializedName("begin")
    var begin: Int = 0

    @SerializedName("end")
    var end: Int = 0
}
