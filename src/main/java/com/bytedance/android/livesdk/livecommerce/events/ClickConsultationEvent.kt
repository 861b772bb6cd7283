/*
 * Builds the click_consultation tracking event, which carries only the name of the page it came
 * from.
 */
package com.bytedance.android.livesdk.livecommerce.events

/**
 * 商品预咨询事件点击
 *
 */
internal class ClickConsultationEvent(val pageName : String?) : BaseLiveEvent("click_consultation") {
    init {
        addParam("page_name", pageName)
    }

}
