/*
 * Holds one call's record, and Gson maps each field to the snake_case JSON key named in its
 * annotation. The class is also Serializable.
 */
package com.bytedance.android.xr.xrsdk_api.business

import com.bytedance.android.xr.xrsdk_api.model.BaseVoipInfo
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only room_id and token lack defaults and must be given. Every other field defaults to zero or an
 * empty string. The equals, hashCode and copy methods that a data class generates cover only these
 * constructor fields and not anything declared in BaseVoipInfo.
 */
data class VoipInfo(
    @SerializedName("call_id")
    var call_id: Long = 0,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("room_id")
    var room_id: String,
    @SerializedName("token")
    var token: String,
    @SerializedName("from_im_user_id")
    var from_im_user_id: Long = 0,
    @SerializedName("to_im_user_id")
    var to_im_user_id: Long = 0,
    @SerializedName("from_sec_user_id")
    var from_sec_user_id: String? = "",
    @SerializedName("created_at")
    var created_at: Long = 0,
    @SerializedName("updated_at")
    var updated_at: Long = 0,

    @SerializedName("ttl")
    var ttl: Long = 0,
    @SerializedName("rtc_app_id")
    var rtc_app_id: String = "",
    @SerializedName("live_core_param")
    var live_core_param: String = "",
    @SerializedName("sequence_id")
    var sequence_id: Long = 0,
    @SerializedName("rtc_ext_info")
    var rtc_ext_info: String? = "",
    @SerializedName("camera_off")
    var camera_off: Int? = 0
) : BaseVoipInfo(), Serializable
