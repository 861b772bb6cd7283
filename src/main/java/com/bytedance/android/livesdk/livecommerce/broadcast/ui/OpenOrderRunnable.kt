/*
 * Runnable fired by DelayedOpenAction. It opens the confirm response's order URL in the app with
 * the source page appended, passing the promotion's count and an empty string.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.bytedance.android.livesdk.livecommerce.events.TrackingUtils
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils

class OpenOrderRunnable(private val parent: DelayedOpenAction) : Runnable {
    override fun run() {
        LiveCommerceUtils.openUrlInApp(this.parent.context,
            this.parent.promotion.count, "",
            TrackingUtils.appendSourcePage(this.parent.response.orderUrl,
                this.parent.sourcePage))
    }
}
