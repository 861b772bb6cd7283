package com.bytedance.android.xr.business.rtcmanager

/**
 * Feature flags of the call that is on (VoipFeature bits, as the server sends them with
 * ACCEPTED/ONTHECALL).
 */
class RtcFeatureManager private constructor() {

    private var features: Long? = null

    /**
     * Keeps the flags and runs onChanged only when they differ from the ones kept before.
     */
    fun refreshOnTheCallState(features: Long?, onChanged: () -> Unit) {
        if (features == this.features) {
            return
        }
        this.features = features
        onChanged()
    }

    companion object {
        val instance by lazy { RtcFeatureManager() }
    }
}
