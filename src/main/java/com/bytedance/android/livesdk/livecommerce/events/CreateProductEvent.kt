/*
 * Builds the livesdk_create_product event with anchor, room and product type; productType is
 * non-null, unlike the ids, and is sent as live_product_type.
 */
package com.bytedance.android.livesdk.livecommerce.events

/**
 * 开始创建商品,  上报一个事件
 */
internal class CreateProductEvent(
        val anchorId: String?,
        val roomId: String?,
        private val productType: String
) : BaseLiveEvent("livesdk_create_product") {

    init {
        addParam("anchor_id", anchorId)
        addParam("room_id", roomId)
        addParam("live_product_type", productType)
    }
}
