/*
 * Builds the show_consultation event, which is reported when the pre-consultation button is shown.
 * The page, author, product, commodity, room and source page come from the caller, while
 * follow_status and entrance_info are read from TrackingUtils as the object is constructed.
 */
package com.bytedance.android.livesdk.livecommerce.events

/**
 * 商品预咨询按钮展示
 */
internal class ShowConsultationEvent(
        val anchorId : String?,
        val authorId : String?,
        val productId: String?,
        val commodityId: String?,
        val commodityType: String?,
        val pageName: String?,
        val roomId: String?,
        val sourcePage: String?) : BaseLiveEvent("show_consultation") {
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
    }
}
