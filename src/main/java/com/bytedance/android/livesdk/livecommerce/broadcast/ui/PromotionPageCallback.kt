/*
 * Forwards a promotion page result, null included, to handlePromotionPage along with the refresh
 * flag fixed at construction. Any error goes to handleLoadError without its throwable.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.bytedance.android.livesdk.livecommerce.api.Callback2
import com.bytedance.android.livesdk.livecommerce.api2.PromotionPage

class PromotionPageCallback(private val viewModel: LiveRoomPromotionListViewModel,
                            private val refresh: Boolean)
    : Callback2<PromotionPage> {
    override fun onSuccess(result: PromotionPage?) {
        this.viewModel.handlePromotionPage(result, this.refresh)
    }

    override fun onError(e: Throwable?) {
        this.viewModel.handleLoadError()
    }
}
