/*
 * Gson-mapped notification payload for a promotion: its id, message template, tick and release
 * timing, countdown minutes and a stock flag, on top of BaseResponse2.
 */
package com.bytedance.android.livesdk.livecommerce.api2

import com.google.gson.annotations.SerializedName

class Notification : BaseResponse2() {
    /**
     * Each field is read from the snake_case JSON key in its SerializedName, and JvmField exposes
     * it to Java as a plain field.
     */
    @SerializedName("promotion_id")
    @JvmField
    var promotionId: String? = null

    @SerializedName("msg_template")
    @JvmField
    var msgTemplate: String? = ""

    @SerializedName("next_tick")
    @JvmField
    var nextTick = 0

    @SerializedName("next_release_time")
    @JvmField
    var nextReleaseTime: Long = 0 //以秒为单位

    @SerializedName("count_down_minute")
    @JvmField
    var countDownMinute = 0

    @SerializedName("has_stock")
    @JvmField
    var hasStock = 0 //是否还有库存 1是，0否
}
