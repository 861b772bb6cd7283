/*
 * Builds the livesdk_create_product_duration event for an anchor and a room; the Long duration is
 * sent as its decimal string, so 1500 becomes "1500".
 */
package com.bytedance.android.livesdk.livecommerce.events

internal class CreateProductDurationEvent(
        val anchorId: String?,
        val roomId: String?,
        val duration: Long,
        productType: String
) : BaseLiveEvent("livesdk_create_product_duration") {



    init {
        addParam("anchor_id", anchorId)
        addParam("room_id", roomId)
        addParam("duration", duration.toString())
        addParam("live_product_type",productType)
    }
}
