/*
 * Registers the api_user_config experiment with a single nullable ExperimentConfig group that only
 * this object can assign.
 */
package com.ss.android.ugc.aweme.experiment

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey(value = "api_user_config")
object ApiUserExperiment {
    @Group()
    var onlineConfig:ExperimentConfig? = null
    get() {return field }
    private set
}
