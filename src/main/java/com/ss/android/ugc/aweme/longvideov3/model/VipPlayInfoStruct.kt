/*
 * Gson model of paid-play data: a mode, a purchase status, an end time, text and a list of
 * ProductStruct. Every field starts as null, so an absent key reads as null.
 */
package com.ss.android.ugc.aweme.longvideov3.model

import com.google.gson.annotations.SerializedName

class VipPlayInfoStruct {
    companion object {
    }

    @SerializedName("vip_play_mode")
    var vipPlayMode: Int? = null

    @SerializedName("products")
    var products: ArrayList<ProductStruct>? = null

    @SerializedName("purchase_status")
    var purchaseStatus: Int? = null

    @SerializedName("end_time")
    var endTime: Long? = null

    @SerializedName("text")
    var text: TextStruct? = null
}
