/*
 * Builds the livesdk_stop_product event for a stopped product. The product type is copied into
 * liveProductType and sent as live_product_type, alongside the anchor, room and commodity fields.
 */
package com.bytedance.android.livesdk.livecommerce.events

/**
 * 停止商品，上报一个事件
 */
internal class StopProductEvent(
        val anchorId: String?,
        val roomId: String?,
        val commodityId: String?,
        val commodityType: String?,
        productType: String) :
    BaseLiveEvent("livesdk_stop_product") {

    private val liveProductType: String = productType

    init {
        addParam("anchor_id", anchorId)
        addParam("commodity_id", commodityId)
        addParam("commodity_type", commodityType)
        addParam("room_id", roomId)
        addParam("live_product_type", liveProductType)

    }
}
