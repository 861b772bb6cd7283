/*
 * Gson model of a suggestion reply. keyword has no annotation, so Gson maps it by its own name.
 */
package com.bytedance.android.live.search.impl.search.model

import com.google.gson.annotations.SerializedName

/** Suggestions for a typed keyword. */
class SearchResponse {
    @SerializedName("data")
    var items: List<SugResult>? = null

    @SerializedName("rid")
    var rid: String = ""

    var keyword: String = ""
}
