/*
 * Gson model of one product, as listed in VipPlayInfoStruct.products. Its defaults of 0 and an
 * empty name hold only when keys are absent, since every field is nullable.
 */
package com.ss.android.ugc.aweme.longvideov3.model

import com.google.gson.annotations.SerializedName

class ProductStruct {
    companion object {
    }

    @SerializedName("product_id")
    var productId: Long? = 0

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("price")
    var price: Long? = 0

    @SerializedName("type")
    var type: Int? = 0

    @SerializedName("app_id")
    var appId: Int? = 0

    @SerializedName("usable_duration_time")
    var usableDurationTime: Int? = 0
}
