/*
 * Request body for placing a call; type defaults to the NOT_USED code, and the IM ids and
 * camera_off default to zero.
 */
package com.bytedance.android.xr.xrsdk_api.model

import com.bytedance.android.xr.xrsdk_api.business.VoipType

data class PutVoipRequest(
    val client_id: String,
    var type: Int = VoipType.VOIP_TYPE_NOT_USED.value,
    var from_im_user_id: Long = 0,
    val to_user_id: Long,
    var to_im_user_id: Long = 0,
    var camera_off: Int = 0
) {

}
