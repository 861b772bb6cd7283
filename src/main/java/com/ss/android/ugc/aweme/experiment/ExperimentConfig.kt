/*
 * Gson-mapped experiment settings: a timeout, an enabled flag held as an Int rather than a
 * Boolean, and a nullable list of frequency groups.
 */
package com.ss.android.ugc.aweme.experiment

import com.google.gson.annotations.SerializedName

class ExperimentConfig {
    @JvmField
    @SerializedName("time_out_duration")
    var timeOutDuration:Int = 0

    @JvmField
    @SerializedName("enabled")
    var enabled:Int = 0

    @JvmField
    @SerializedName("frequencyList")
    var frequencyList:MutableList<FrequencyGroup>? = null
}
