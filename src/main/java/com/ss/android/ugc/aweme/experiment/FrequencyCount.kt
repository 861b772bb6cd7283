/*
 * Gson-mapped pair of a nullable name and an Int count, used as the items of
 * FrequencyGroup.subList.
 */
package com.ss.android.ugc.aweme.experiment

import com.google.gson.annotations.SerializedName

class FrequencyCount {
    @JvmField
    @SerializedName("name")
    var name:String? = null

    @JvmField
    @SerializedName("count")
    var count:Int = 0
}
