/*
 * Response extra. SearchPageRepository copies logId into each successful page's PageExtra.
 */
package com.ss.android.ugc.aweme.visionsearch.model.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchExtra(
    @SerializedName("logid")
    var logId: String? = null
) : Serializable
