/*
 * Builds the livesdk_show_in_product_coupon tracking event. It adds the same fields as the click
 * coupon event: the caller's extras from params first, then the page, coupon, room, author,
 * product, commodity and carrier fields, with entrance_info and follow_status read from
 * TrackingUtils during construction.
 */
package com.bytedance.android.livesdk.livecommerce.events

class ShowInProductCouponEvent(pageName: String?,
                               couponId: String?,
                               roomId: String?,
                               authorId: String?,
                               productId: String?,
                               commodityId: String?,
                               commodityType: String?,
                               carrierType: String?,
                               params: Map<String, String>?) : BaseLiveEvent("livesdk_show_in_product_coupon") {
    init {
        addParams(params)
        addParam("page_name",pageName)
        addParam("coupon_id",couponId)
        addParam("room_id",roomId)
        addParam("author_id",authorId)
        addParam("entrance_info",TrackingUtils.getLiveListParams())
        addParam("follow_status",TrackingUtils.getFollowStatus())
        addParam("product_id",productId)
        addParam("commodity_id",commodityId)
        addParam("commodity_type",commodityType)
        addParam("carrier_type",carrierType)
    }
}
