/*
 * Album or series data read by Gson, with each property filled from the JSON key on its
 * annotation. Because the class has a no-argument constructor, keys that are absent keep the
 * initializer defaults. A key sent as null makes the nullable properties null, so readers must
 * handle null as well as the defaults.
 */
package com.ss.android.ugc.aweme.longvideov3.model

import com.google.gson.annotations.SerializedName
import com.ss.android.ugc.aweme.base.model.UrlModel

class CompassInfo {
    companion object {
    }

    @SerializedName("compass_id")
    var compassId: String? = null

    @SerializedName("casts")
    var casts: String? = null

    @SerializedName("series_id")
    var seriesId: String? = null

    @SerializedName("album_id")
    var albumId: String? = null

    @SerializedName("album_group_id")
    var albumGroupId: String? = null

    @SerializedName("cur_total")
    var curTotal: Int? = 0

    @SerializedName("total")
    var total: Int? = 0

    @SerializedName("status")
    var status: Int? = 0

    /**
     * This is non-null, so it stays false when the key is absent.
     */
    @SerializedName("is_updating")
    var isUpdating: Boolean = false

    @SerializedName("tag")
    var tag: String? = null

    @SerializedName("album_type")
    var albumType: Int? = 1

    @SerializedName("play_forbidden_code")
    var playForbiddenCode: Int? = 0

    @SerializedName("play_forbidden_reason")
    var playForbiddenReason: String? = null

    @SerializedName("play_count")
    var playCount: Long? = 0

    @SerializedName("title")
    var title: String? = null

    /**
     * The property name differs from its key; renaming the property does not change the key that
     * is read.
     */
    @SerializedName("album_cover")
    var coverUrl: UrlModel? = null

    /**
     * Each element is parsed as a SelectionStruct.
     */
    @SerializedName("selections")
    var selection: ArrayList<SelectionStruct>? = null
}
