/*
 * Builds the livesdk_enter_product_coupon_page tracking event. The caller's extras from params go
 * in first, then the page, room, author and product fields, with entrance_info and follow_status
 * read from TrackingUtils while the constructor runs. Unlike the show and click coupon events, it
 * carries no coupon id.
 */
package com.bytedance.android.livesdk.livecommerce.events

class EnterProductCouponPageEvent(pageName: String?,
                                  roomId: String?,
                                  authorId: String?,
                                  productId: String?,
                                  commodityId: String?,
                                  commodityType: String?,
                                  carrierType: String?,
                                  params: Map<String, String>?) : BaseLiveEvent("livesdk_enter_product_coupon_page") {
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
    }
}
