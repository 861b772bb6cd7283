/*
 * Caller params go in first and the five ids after, so a non-null id overrides a params entry with
 * the same key, while a null id keeps it.
 */
package com.bytedance.android.livesdk.livecommerce.events

class CouponEvent(authorId: String?,
                  roomId: String?,
                  commodityId: String?,
                  commodityType: String?,
                  carrierType: String?,
                  params: Map<String, String>?) : BaseLiveEvent("livesdk_click_product_coupon") {
    init {
        addParams(params)
        addParam("author_id", authorId)
        addParam("room_id", roomId)
        addParam("commodity_id", commodityId)
        addParam("commodity_type", commodityType)
        addParam("carrier_type", carrierType)
    }
}
