package com.bytedance.android.xr.xrsdk_api.business

import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

/**
 * The running call's side that takes newer voip info from the server.
 */
interface IXrRtcService {
    fun getVoipInfoHandler(): VoipInfoHandler

    interface VoipInfoHandler {
        fun onVoipInfo(voipInfo: VoipInfoV2)
    }
}
