/*
 * Builds the livesdk_sku_picture_click event and passes the clicked picture number through as
 * text.
 */
package com.bytedance.android.livesdk.livecommerce.events

/**
 * 商品详情页 图片点击埋点
 */

internal class SkuPictureClickEvent(num: String) : BaseLiveEvent("livesdk_sku_picture_click") {
    init {
        addParam("picture_num",num)
    }
}
