package com.ss.android.ugc.aweme.openauthorize.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The permission scope a third-party app asks for, as the authorize page hands it to the dialog.
 */
class AlertScope(
        @SerializedName("title") var title: String? = null,
        @SerializedName("content") var content: String? = null,
        @SerializedName("positive_button") var positiveButton: String? = null,
        @SerializedName("negative_button") var negativeButton: String? = null
) : Serializable
