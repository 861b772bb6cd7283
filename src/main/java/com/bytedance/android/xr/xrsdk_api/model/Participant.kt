/*
 * Serializable record of one participant's user id, status, recording flag and host marker, where
 * only the string "1" marks a host.
 */
package com.bytedance.android.xr.xrsdk_api.model

import java.io.Serializable

data class Participant(
    val im_user_id: Long = 0L,
    var status: Int = 0, // 在线状态
    val is_recording: Int = 0, // 是否开启云录制
    val is_host: String = "" // 是否群主，1是群主
) : Serializable {
    companion object

    fun isHost(): Boolean = is_host == "1"
}
