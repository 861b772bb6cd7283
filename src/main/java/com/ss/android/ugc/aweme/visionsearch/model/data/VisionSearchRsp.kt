/*
 * Gson maps each JSON key to its property through @SerializedName, so a property name can differ
 * from its key, as the "data" key does with response.
 */
package com.ss.android.ugc.aweme.visionsearch.model.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON stays null;
 * Serializable lets the whole response be stored or passed as one object.
 */
data class VisionSearchRsp(
    @SerializedName("base_resp")
    var baseResp: BaseResp? = null,
    @SerializedName("data")
    var response: SearchResult? = null,
    @SerializedName("offset")
    var offset: Int? = null,
    @SerializedName("has_more")
    var hasMore: Boolean? = null,
    @SerializedName("query_id")
    var queryId: String? = null,
    @SerializedName("search_id")
    var searchId: String? = null,
    @SerializedName("request_id")
    var requestId: String? = null,
    @SerializedName("tokens")
    var tokens: String? = null,
    @SerializedName("extra")
    var extra: SearchExtra? = null,
    @SerializedName("content_hash")
    var contentHash: String? = null,
) : Serializable
