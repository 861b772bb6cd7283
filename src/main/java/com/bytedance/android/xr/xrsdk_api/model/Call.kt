/*
 * Holds one call's settings and participants, and answers lookups over the participants list.
 */
package com.bytedance.android.xr.xrsdk_api.model

import java.io.Serializable

data class Call(
    val call_id: Long = 0L,
    var call_type: Int = 0,
    //音视频类型
    var voip_type: Int = 0,
    var room_id: String = "",
    var con_short_id: Long = 0,
    var app_id: Int = 0,
    var features: Long? = null,
    var camera_off: Int? = 0,
    var participants: MutableList<Participant> = mutableListOf()
) : Serializable {
    /**
     * Returns the status of the first participant whose im_user_id equals uid, or null if none
     * matches.
     */
    fun getVoipStatusByImUid(uid: Long) =
        participants.find { uid == it.im_user_id }?.status

    /**
     * Six or more participants counts as full, so five returns false.
     */
    fun isPartivipantsFull(): Boolean = participants.size >= 6

    fun transformToImUidList(): Set<Long> = participants.map { it.im_user_id }.toMutableSet()
}
