/*
 * Builds the livesdk_product_coupon_page_duration event. It adds the same page, room, author,
 * product and TrackingUtils fields as the enter-page event, after any caller extras from params,
 * and adds the duration last.
 */
package com.bytedance.android.livesdk.livecommerce.events

class ProductCouponPageDurationEvent(pageName: String?,
                                     duration: Long,
                                     roomId: String?,
                                     authorId: String?,
                                     productId: String?,
                                     commodityId: String?,
                                     commodityType: String?,
                                     carrierType: String?,
                                     params: Map<String, String>?) : BaseLiveEvent("livesdk_product_coupon_page_duration") {
    init {
        addParams(params)
        addParam("page_name",pageName)
        addParam("room_id",roomId)
        addParam("author_id",authorId)
        addParam("entrance_info",TrackingUtils.getLiveListParams())
        addParam("follow_status",TrackingUtils.getFollowStatus())
        addParam("product_id",productId)
        addParam("commodity_id",commodityId)
        addParam("commodity_type",commodityType)
        addParam("carrier_type",carrierType)
        // The duration is converted with toString, so 2300 is sent as "2300", and a negative value
        // keeps its minus sign.
        addParam("duration",duration.toString())
    }
}
