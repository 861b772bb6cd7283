package com.bytedance.android.xr.business.data

import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

/**
 * Keeps the voip info of the call last opened from a push.
 */
object VoipInfoRecorder {
    @Volatile
    var last: VoipInfoV2? = null
        private set

    fun record(voipInfo: VoipInfoV2?) {
        last = voipInfo
    }
}
