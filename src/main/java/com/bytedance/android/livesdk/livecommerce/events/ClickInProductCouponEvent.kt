/*
 * Builds the livesdk_click_in_product_coupon tracking event. The caller's extras from params are
 * added first, then the page, coupon, room, author, product, commodity and carrier fields, plus
 * entrance_info and follow_status from TrackingUtils.
 */
package com.bytedance.android.livesdk.livecommerce.events

class ClickInProductCouponEvent(pageName: String?,
                                couponId: String?,
                                roomId: String?,
                                authorId: String?,
                                productId: String?,
                                commodityId: String?,
                                commodityType: String?,
                                carrierType: String?,
                                params: Map<String, String>?) : BaseLiveEvent("livesdk_click_in_product_coupon") {
    init {
        addParams(params)
        addParam("page_name",pageName)
        addParam("coupon_id",couponId)
        addParam("room_id",roomId)
        addParam("author_id",authorId)
        // These two values are read while the constructor runs, so they reflect TrackingUtils
        // state at the moment the event object is created.
        addParam("entrance_info",TrackingUtils.getLiveListParams())
        addParam("follow_status",TrackingUtils.getFollowStatus())
        addParam("product_id",productId)
        addParam("commodity_id",commodityId)
        addParam("commodity_type",commodityType)
        addParam("carrier_type",carrierType)
        addParam("coupon_id",couponId)
    }
}
