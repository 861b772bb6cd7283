package com.bytedance.android.xr.business.info

import com.bytedance.android.xr.xrsdk_api.business.VoipInfo
import com.bytedance.android.xr.xrsdk_api.model.Call
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.Individual
import com.bytedance.android.xr.xrsdk_api.model.Participant
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

/**
 * Turns the flat voip info of a push or link into the call + individual form the call screen reads.
 */
object VoipInfoUtils {

    /**
     * A 1:1 call of the two users; the caller's status is the call's status.
     */
    @JvmStatic
    fun voipInfoToV2(voipInfo: VoipInfo): VoipInfoV2 {
        val participants = mutableListOf<Participant>()
        if (voipInfo.from_im_user_id != 0L) participants.add(Participant(voipInfo.from_im_user_id, voipInfo.status))
        if (voipInfo.to_im_user_id != 0L) participants.add(Participant(voipInfo.to_im_user_id, voipInfo.status))
        val call = Call(
            call_id = voipInfo.call_id,
            call_type = CallType.Call_TYPE_1V1.value,
            voip_type = voipInfo.type,
            room_id = voipInfo.room_id,
            camera_off = voipInfo.camera_off,
            participants = participants
        )
        val individual = Individual(
            rtc_app_id = voipInfo.rtc_app_id,
            token = voipInfo.token,
            from_im_user_id = voipInfo.from_im_user_id,
            status = voipInfo.status,
            from_sec_user_id = voipInfo.from_sec_user_id ?: "",
            live_core_param = voipInfo.live_core_param,
            rtc_ext_info = voipInfo.rtc_ext_info
        )
        return VoipInfoV2(call, individual)
    }
}
