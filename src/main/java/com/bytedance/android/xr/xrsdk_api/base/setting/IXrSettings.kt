package com.bytedance.android.xr.xrsdk_api.base.setting

import com.bytedance.android.xferrari.livecore.config.RtcRoomInfo

/**
 * Settings the host gives the call SDK.
 */
interface IXrSettings {
    fun getPreJoinRoomEnable(): Int
    fun getLiveCoreConfig(): XRLiveCoreConfigSettings
    fun getRtcRoomInfo(): RtcRoomInfo
}
