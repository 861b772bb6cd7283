/*
 * Decides whether a call may pre-join its room. It qualifies only with a non-null VoipInfoV2 that
 * has a feature mask, a one-to-one call type and video type, and the open/close-camera-during-chat
 * bit set in the mask.
 */
package com.bytedance.android.xr.business.prejoin

import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipFeature
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

object PreJoinSupport {
    @JvmStatic
    fun supportPreJoinRoom(voipInfo: VoipInfoV2?): Boolean {
        if (voipInfo == null) {
            return false
        }
        XrLogger.d(tag = "CameraOffHelper", msg = "supportPreJoinRoom, feature=${voipInfo.feature}, call_type=${voipInfo.callType}," +
            "video_type=${voipInfo.type}, support open_close_camera_during_chat=${voipInfo.feature?.and(VoipFeature.EnableOpenCloseCameraDuringChat.value)}")
        val feature = voipInfo.feature ?: return false
        if (!(voipInfo.callType == CallType.Call_TYPE_1V1.value && voipInfo.type == VoipType.VOIP_TYPE_VIDEO)) {
            return false
        }
        // The mask is ANDed with the flag value, and any nonzero result means the flag is set,
        // whatever other bits are present.
        if (feature and VoipFeature.EnableOpenCloseCameraDuringChat.value != 0L) {
            return true
        }
        return false
    }
}
