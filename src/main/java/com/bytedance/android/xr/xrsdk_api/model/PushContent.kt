/*
 * Bundles a push's sender, receiver, room and status with optional Call and Individual details,
 * both null by default.
 */
package com.bytedance.android.xr.xrsdk_api.model

data class PushContent(
    var from_im_user_id: Long = 0,
    var to_im_user_id: Long = 0,
    var room_id: String = "",
    var type: Int = 0,
    var status: Int = 0,
    var call_info: Call? = null,
    var individual: Individual? = null
)
