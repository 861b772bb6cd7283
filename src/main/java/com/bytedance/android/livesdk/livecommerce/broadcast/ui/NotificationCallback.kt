/*
 * Handles a stock notification response and adjusts the view model's retry counter from it. Each
 * notification counts as in stock (hasStock above 0) or as sold out for good (no stock, no release
 * time, no countdown). If all are in stock, retries reset and onDone runs. If the list holds only
 * those two kinds, one retry is spent. Anything still pending sets retries to 3. The response is
 * then stored and the list refreshed.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.text.TextUtils
import com.bytedance.common.utility.collection.CollectionUtils
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.bytedance.android.livesdk.livecommerce.api.Callback2
import com.bytedance.android.livesdk.livecommerce.api2.Notification
import com.bytedance.android.livesdk.livecommerce.api2.NotificationResponse

class NotificationCallback(private val viewModel: LiveRoomPromotionListViewModel,
                           private val promotionId: String?,
                           private val onDone: (() -> Unit)?,
                           private val refresh: Boolean)
    : Callback2<NotificationResponse> {
    override fun onSuccess(response: NotificationResponse?) {
        // A null response or an empty list leaves everything untouched.
        if (response != null && !CollectionUtils.isEmpty(response.notifications)) {
            // nextTick is taken from the first notification only.
            this.viewModel.nextTick = response.notifications!![0].nextTick
            var ossCount = 0
            // This local counts in-stock items and is separate from viewModel.retryCount.
            var retryCount = 0
            for (n in response.notifications!!) {
                // no stock, no next release and no countdown
                if (n.hasStock == 0 && n.nextReleaseTime == 0L && n.countDownMinute == 0) {
                    ++ossCount
                }
                if (n.hasStock > 0) {
                    ++retryCount
                }
            }
            // Example: stocks of 2, 0 and 0, where the second has a countdown, give retryCount 1
            // and ossCount 1. Since 1 + 1 is not 3, the last branch runs.
            if (retryCount == response.notifications!!.size) {
                this.viewModel.resetRetry()
                if (!TextUtils.isEmpty(this.promotionId)) {
                    this.onDone?.invoke()
                }
            } else if (ossCount + retryCount == response.notifications!!.size) {
                if (this.viewModel.retryCount > 0) {
                    this.viewModel.retryCount--
                } else {
                    this.viewModel.resetRetry()
                }
                if (this.promotionId != null && !TextUtils.isEmpty(this.promotionId)) {
                    val promotionIds = ArrayList<Long>()
                    // promotionId must parse as a decimal long, or Long.valueOf throws.
                    promotionIds.add(java.lang.Long.valueOf(this.promotionId))
                    this.viewModel.promotionStore.markSelected(true, promotionIds)
                }
            } else {
                this.viewModel.retryCount = 3
                if (this.refresh) {
                    ECLivePromotionManager.getInstance().closeAll()
                }
                if (this.promotionId != null && !TextUtils.isEmpty(this.promotionId)) {
                    val promotionIds = ArrayList<Long>()
                    promotionIds.add(java.lang.Long.valueOf(this.promotionId))
                    this.viewModel.promotionStore.markSelected(true, promotionIds)
                }
            }
            this.viewModel.promotionStore.setNotifications(response)
            this.viewModel.refreshListLiveData.postValue(null)
        }
    }

    override fun onError(e: Throwable) {

    }
}
