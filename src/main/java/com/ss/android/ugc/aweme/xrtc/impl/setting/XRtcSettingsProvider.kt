/*
 * Answers the XR SDK's settings queries: preview type and the pre-join flag come from their own
 * config objects, VoIP and live-core configs come from XRtcConfig, and room info is a fresh
 * default.
 */
package com.ss.android.ugc.aweme.xrtc.impl.setting

import com.bytedance.android.xferrari.livecore.config.RtcRoomInfo
import com.bytedance.android.xr.config.VoipConfig
import com.bytedance.android.xr.xrsdk_api.base.setting.IXrSettings
import com.bytedance.android.xr.xrsdk_api.base.setting.XRLiveCoreConfigSettings

class XRtcSettingsProvider : IXrSettings {
    val previewType: Int
        get() = XrPreviewConfig.getDefaultPreviewType()

    override fun getPreJoinRoomEnable(): Int = XrPreJoinRoomEnable.getPreJoinRoomEnable()

    /**
     * Falls back to a new default when the config is missing, failed to load or has a null field.
     */
    fun getVoipConfig(): VoipConfig = XRtcConfig.getConfig()?.voipConfig ?: VoipConfig()

    override fun getLiveCoreConfig(): XRLiveCoreConfigSettings = XRtcConfig.getConfig()?.liveCoreConfig
            ?: XRLiveCoreConfigSettings()

    override fun getRtcRoomInfo(): RtcRoomInfo = RtcRoomInfo.createDefault()
}
