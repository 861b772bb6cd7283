/*
 * Gson-mapped push payload for a call, with each property bound to its JSON key through
 * @SerializedName. Read-only getters derive the room, call id, sender, receiver, status, type and
 * initial camera state from the nested call_info and individual objects. When those objects are
 * null, the getters return null, zero, an empty string or a NOT_USED code instead.
 */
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
    val roomId: String? get() {
        return call_info?.room_id
    }
    val fromImUid: Long get() {
        return individual?.from_im_user_id ?: 0L
    }

    val toImUid: Long get() {
        // Takes the first participant whose im_user_id differs from the sender's; e.g.
        // participants 5 and 9 with sender 5 gives 9, and 0 when no participant differs.
        return call_info?.participants?.filter { it.im_user_id != individual?.from_im_user_id }?.firstOrNull()?.im_user_id ?: 0L
    }

    val callIdStr: String get() {
        // Returns the text of call_id whenever call_info is non-null; with no call_info the result
        // is empty.
        return call_info?.let { it.call_id.toString() } ?: call_info?.room_id ?: ""
    }

    val callId: Long? get() {
        return call_info?.call_id
    }

    val fromSecondId: String? get() {
        return individual?.from_sec_user_id
    }

    val sequenceId: Long? get() {
        return sequence_id
    }

    val status: Int get() {
        return individual?.status ?: VoipStatus.VOIP_STATUS_NOT_USED.value
    }

    val type: Int get() {
        return call_info?.voip_type ?: VoipType.VOIP_TYPE_NOT_USED.value
    }

    /**
     * 邀请时，接电话时，初始化相机是否关闭
     */
    val isInitCameraOff: Boolean get() {
        // Only a camera_off value of exactly 1 counts as off; a null call_info gives false.
        return call_info?.camera_off == 1
    }

}
