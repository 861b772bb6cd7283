/*
 * Builds the click_order_entrance tracking event, which carries only the page name.
 */
package com.bytedance.android.livesdk.livecommerce.events

internal class ClickOrderEntranceEvent(val pageName : String?) : BaseLiveEvent("click_order_entrance") {
    init {
        addParam("page_name", pageName)
    }

}
