package com.bytedance.android.xr.xrsdk_api.model

import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PushVoipContentV2(
    @SerializedName("call_info")
    var call_info: Call? = null,
    @SerializedName("individual")
    var individual:Individual? = null,
    @SerializedName("context")
    var context: Context? = null,
    @SerializedName("sequence_id")
    var sequence_id: Long = 0,
    @SerializedName("log_id")
    var log_id: String = "",
):Serializable {
    fun getRoomId():String?{
        return call_info?.room_id
    }
    fun getFromImUid(): Long {
        return individual?.from_im_user_id ?: 0L
    }

    fun getToImUid(): Long {
        // The recipient is the first participant whose id differs from the sender's. With no
        // sender, the first participant is used. The result is 0 when there is no match.
        return call_info?.participants?.filter { it.im_user_id != individual?.from_im_user_id }?.firstOrNull()?.im_user_id ?: 0L
    }

    fun getCallIdStr(): String {
        // Empty string when call_info is absent.
        return call_info?.let { it.call_id.toString() } ?: call_info?.room_id ?: ""
    }

    fun getCallId(): Long? {
        return call_info?.call_id
    }

    fun getFromSecondId(): String? {
        return individual?.from_sec_user_id
    }

    /**
     * Never null here. An absent sequence_id reads as 0.
     */
    fun getSequenceId():Long?{
        return sequence_id
    }

    fun getStatus(): Int {
        return individual?.status ?: VoipStatus.VOIP_STATUS_NOT_USED.value
    }

    fun getType(): Int {
        return call_info?.voip_type ?: VoipType.VOIP_TYPE_NOT_USED.value
    }

    /**
     * 邀请时，接电话时，初始化相机是否关闭
     */
    fun isInitCameraOff(): Boolean {
        // Only 1 means the camera starts off. Null or any other value means on.
        return call_info?.camera_off == 1
    }

}
