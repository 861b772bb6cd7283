/*
 * Serializable record of a sender's RTC parameters, token and status, where every field except
 * rtc_app_id defaults to empty or zero.
 */
package com.bytedance.android.xr.xrsdk_api.model

import java.io.Serializable

data class Individual(
    var rtc_app_id: String? = null,
    var token: String? = "",
    var from_im_user_id: Long = 0,
    var status: Int = 0,
    var from_sec_user_id: String = "",
    var live_core_param: String = "",
    val rtc_ext_info: String? = ""
) : Serializable
