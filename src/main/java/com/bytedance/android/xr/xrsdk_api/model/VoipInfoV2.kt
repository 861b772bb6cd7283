/*
 * Call state model built from call_info and individual, with getters deriving the room, call id,
 * type, peers, status, feature bits and initial camera state. When a part is missing, the getters
 * yield null or a NOT_USED code.
 */
package com.bytedance.android.xr.xrsdk_api.model

import com.bytedance.android.xr.xrsdk_api.business.VoipType
import java.io.Serializable

data class VoipInfoV2(
    var call_info : Call? = null,
    var individual : Individual? = null,
): BaseVoipInfo(), Serializable {

    /**
     * 房间Id
     */
    val roomId: String? get() {
        return call_info?.room_id
    }

    /**
     * 音视频对码值
     */
    val callId: String get() {
        return call_info?.let { it.call_id.toString() } ?: call_info?.room_id ?: ""
    }

    /**
     * 通话类型
     */
    val type: VoipType get() {
        return if (call_info?.voip_type != null) {
            // The null check above guards these non-null assertions; the raw code is mapped
            // through VoipType.fromValue.
            VoipType.fromValue(call_info!!.voip_type!!)
        } else VoipType.VOIP_TYPE_NOT_USED
    }

    /**
     * 主动发起方的 IM UserId
     * @return 发起者owner IM UserId
     */
    val fromImUid: Long? get() {
        return individual?.from_im_user_id
    }

    /**
     * 通话接收者的ImUserId
     * @return 接收者ImUserId
     */
    val toImUid: Long? get() {
        // Uses the same first-non-sender rule as the push payload, but returns null when no
        // participant differs.
        return call_info?.participants?.filter { it.im_user_id != individual?.from_im_user_id }?.firstOrNull()?.im_user_id
    }

    /**
     * 通话另一方的imUserID
     */
    fun getOtherImUid(myImUserId: Long): Long? {
        // Reads the getter once into a local so the null check and comparisons use the same value.
        val fromImUid = this.fromImUid
        if (fromImUid != null) {
            if(fromImUid == myImUserId){
                return toImUid
            }else{
                return fromImUid
            }
        }
        return null
    }

    /**
     *当前用户通话的状态
     */
    val status: Int get() {
        return individual?.status ?: VoipStatus.VOIP_STATUS_NOT_USED.value
    }


    /**
     * VoipFeature bit set; null when call_info is absent.
     */
    val feature: Long? get() {
        return call_info?.features
    }

    val callType: Int get() {
        return call_info?.call_type ?: CallType.Call_TYPE_NOT_USED.value
    }

    /**
     * 邀请时，接电话时，初始化相机是否关闭
     */
    val isInitialCameraOff: Boolean get() {
       // Only a camera_off value of exactly 1 means the camera starts off.
       return call_info?.camera_off == 1
    }

}
