/*
 * Builds the livesdk_sku_picture_slide event; direction 0 is sent as left, and any other value,
 * such as 1 or -1, is sent as right.
 */
package com.bytedance.android.livesdk.livecommerce.events

/**
 * 商品详情页 图片左右滑动埋点
 */

internal class SkuPictureSlideEvent(direction: Int) : BaseLiveEvent("livesdk_sku_picture_slide") {
    init {
        //0：left，其他：right
        val directionStr = if(direction==0)  "left" else "right"
        addParam("direction",directionStr)
    }
}
