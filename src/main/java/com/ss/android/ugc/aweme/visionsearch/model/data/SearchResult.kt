package com.ss.android.ugc.aweme.visionsearch.model.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The objects found in the frame and the videos that match the searched one.
 */
data class SearchResult(
    @SerializedName("objects")
    var searchObjList: List<SearchObject>? = null,
    @SerializedName("search_data")
    var searchData: List<AwemeInfo>? = null
) : Serializable
