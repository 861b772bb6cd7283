/*
 * Applies one page of transaction details to ECTransactionDetailsViewModel. A completed task with
 * status 0 stores the next page, sets the coupon pair once and feeds the list controller, then
 * posts an update or the empty state. Otherwise a first load posts retry and a load-more marks the
 * failure. isLoading is cleared first in every case.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import bolts.Continuation
import bolts.Task
import com.bytedance.android.livesdk.livecommerce.api2.ListPageResponse
import com.bytedance.android.livesdk.livecommerce.broadcast.CouponPair
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DetailsFetchContinuation(private val model: ECTransactionDetailsViewModel, private val isLoadMore: Boolean) : Continuation<ListPageResponse, Unit> {
    override fun then(task: Task<ListPageResponse>?) {
        if (PatchProxy.proxy(arrayOf(task), this, changeQuickRedirect, false, 32811).isSupported) {
            return
        }
        model.isLoading = false
        // A faulted task is also completed, but its result is null, so the status check sends it
        // to the failure branch.
        if (task != null && task.isCompleted && task.result?.statusCode == 0) {
            model.pageErrorEvent.postValue(null)
            model.nextPage = task.result!!.nextPage
            // Only the first successful page sets the coupon pair; later pages keep it.
            if (model.couponPair == null) {
                model.couponPair = CouponPair(task.result!!.statExplain, task.result!!.statExplainUrl)
            }
            if (!isLoadMore) {
                // On a first load, the return value of appendItems decides between updateEvent and
                // emptyEvent; a load-more always posts an update.
                if (model.couponListController.appendItems(task.result)) {
                    model.updateEvent?.postValue(null)
                } else {
                    model.emptyEvent?.postValue(null)
                }
            } else {
                model.couponListController.appendItemsLoadMore(task.result)
                model.updateEvent?.postValue(null)
            }
        } else {
            if (!isLoadMore) {
                model.retryEvent.postValue(null)
            } else {
                model.couponListController.loadMoreFailed()
                model.updateEvent?.postValue(null)
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
