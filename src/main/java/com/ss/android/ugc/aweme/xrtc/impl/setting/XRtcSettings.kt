/*
 * Settings key class that XRtcConfig.getConfig passes to SettingsManager when reading xrtc_config.
 */
package com.ss.android.ugc.aweme.xrtc.impl.setting

import com.bytedance.ies.abmock.annotations.Group
import com.bytedance.ies.abmock.settings.SettingsKey

@SettingsKey
object XRtcSettings {
    @Group
    val VALUE: XRtcConfig = XRtcConfig()
}
