/*
 * Handles the unpaid-order request. On success the response, even a null one, is posted to
 * promotionPageLiveData.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.bytedance.android.livesdk.livecommerce.api.Callback2
import com.bytedance.android.livesdk.livecommerce.api2.UnpaidOrderResponse

class UnpaidOrderCallback(private val viewModel: LiveRoomPromotionListViewModel,
                          private val refresh: Boolean)
    : Callback2<UnpaidOrderResponse> {
    override fun onSuccess(response: UnpaidOrderResponse?) {
        this.viewModel.promotionPageLiveData.postValue(response)
        // For a refresh, loading is marked done and the page state is posted if a page is pending.
        if (this.refresh) {
            this.viewModel.unpaidLoaded = true
            if (this.viewModel.hasPendingPage) {
                this.viewModel.pageStateLiveData.postValue(
                    this.viewModel.buildPageState())
            }
        }
    }

    override fun onError(e: Throwable?) {
        // Errors still mark unpaid loading done on refresh, so a pending page's state is built
        // even when this request fails.
        if (this.refresh) {
            this.viewModel.unpaidLoaded = true
            if (this.viewModel.hasPendingPage) {
                this.viewModel.pageStateLiveData.postValue(
                    this.viewModel.buildPageState())
            }
        }
    }
}
