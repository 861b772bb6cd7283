/*
 * Builds the show_order_entrance event, which is reported when the order entrance is shown. It
 * carries the same caller fields and TrackingUtils values as the consultation show event.
 */
package com.bytedance.android.livesdk.livecommerce.events

/**
 * 订单入口展示
 */
internal class ShowOrderEntranceEvent(
        val anchorId : String?,
        val authorId : String?,
        val productId: String?,
        val commodityId: String?,
        val commodityType: String?,
        val pageName: String?,
        val roomId: String?,
        val sourcePage: String?) : BaseLiveEvent("show_order_entrance") {
    init {
        addParam("page_name", pageName)
        addParam("author_id", authorId)
        addParam("product_id", productId)
        addParam("commodity_id", commodityId)
        addParam("commodity_type", commodityType)
        addParam("room_id", roomId)
        addParam("follow_status", TrackingUtils.getFollowStatus())
        addParam("entrance_info", TrackingUtils.getLiveListParams())
        addParam("source_page", sourcePage)
        // This is a constant tag, the same on every instance, which the consultation show event
        // does not send.
        addParam("data_type", "commerce_data")
    }
}
