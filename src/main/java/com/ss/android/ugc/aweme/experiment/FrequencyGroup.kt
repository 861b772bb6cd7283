/*
 * Gson-mapped named group whose JSON key sublist fills subList with FrequencyCount entries; both
 * fields may be null.
 */
package com.ss.android.ugc.aweme.experiment

import com.google.gson.annotations.SerializedName

class FrequencyGroup {
    @JvmField
    @SerializedName("name")
    var name:String? = null

    @JvmField
    @SerializedName("sublist")
    var subList:MutableList<FrequencyCount>? = null
}
