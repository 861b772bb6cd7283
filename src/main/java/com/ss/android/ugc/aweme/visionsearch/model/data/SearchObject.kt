package com.ss.android.ugc.aweme.visionsearch.model.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An object found in the frame; manual marks a region the user cropped himself.
 */
data class SearchObject(
    @SerializedName("object_id")
    var objectId: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("object_type")
    var objectType: Int,
    @SerializedName("box")
    var box: List<Float>?,
    @SerializedName("detections")
    var detections: String?,
    var manual: Boolean
) : Serializable
