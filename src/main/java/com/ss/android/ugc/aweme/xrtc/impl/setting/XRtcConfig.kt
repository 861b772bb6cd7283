/*
 * Holds the VoIP, live-core and VoIP-style settings deserialized from the xrtc_config settings
 * value, and reads that value through SettingsManager.
 */
package com.ss.android.ugc.aweme.xrtc.impl.setting

import com.bytedance.android.xr.config.VoipConfig
import com.bytedance.android.xr.config.VoipStyleConfig
import com.bytedance.android.xr.xrsdk_api.base.setting.XRLiveCoreConfigSettings
import com.bytedance.ies.abmock.SettingsManager
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic

class XRtcConfig {
    @SerializedName("voip_config")
    @JvmField
    var voipConfig: VoipConfig? = VoipConfig()

    @SerializedName("live_core_config")
    @JvmField
    var liveCoreConfig: XRLiveCoreConfigSettings? = XRLiveCoreConfigSettings()

    @SerializedName("voip_style_config")
    @JvmField
    var voipStyleConfig: VoipStyleConfig? = VoipStyleConfig()

    companion object {
        @JvmStatic
        fun getConfig(): XRtcConfig? {
            // Reads are serialized on the companion object, and any exception, including a failed
            // cast, yields null, so callers must supply their own defaults.
            synchronized(this) {
                return kotlin.runCatching {
                    SettingsManager.getInstance().getValue(XRtcSettings::class.java, "xrtc_config", XRtcConfig::class.java) as XRtcConfig?
                }.getOrNull()
            }
        }
    }
}
