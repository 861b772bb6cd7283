/*
 * Decides whether a call may pre-join its room: the AB setting must equal 1 and the call must pass
 * supportsPreJoinRoom.
 */
package com.bytedance.android.xr.business.prejoin2

import com.bytedance.android.xferrari.log.XQLogger
import com.bytedance.android.xr.xrsdk_api.base.setting.IXrSettings
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipFeature
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import my.maya.core.service.registry.ServiceRegistry as AbSettingsProxy

object PreJoinRoomChecker {

    @JvmStatic
    fun isAbEnabled(): Boolean {
        val abSettings = AbSettingsProxy.get(IXrSettings::class.java)
        // A missing settings service or any value other than 1 counts as disabled.
        return abSettings?.getPreJoinRoomEnable() == 1
    }

    @JvmStatic
    fun supportsPreJoinRoom(voipInfo: VoipInfoV2?): Boolean {
        // A call qualifies only as 1v1 video with the EnablePreJoinRoom feature bit set; no info or a null
        // feature means no.
        val feature = voipInfo?.feature ?: return false
        if (voipInfo.callType != CallType.Call_TYPE_1V1.value) return false
        if (voipInfo.type != VoipType.VOIP_TYPE_VIDEO) return false
        return (feature and VoipFeature.EnablePreJoinRoom.value) != 0L
    }

    fun shouldEnablePreJoinRoom(v: VoipInfoV2?): Boolean {
        if (v == null) return false
        // Both checks run here for logging as well, so each one is evaluated twice when the AB
        // setting is on.
        XQLogger.log("XQ_XR", "getEnable, getABEnable()=${isAbEnabled()}, supportPreJoinRoom=${supportsPreJoinRoom(v)}")

        if (!isAbEnabled()) return false
        return supportsPreJoinRoom(v)
    }
}
