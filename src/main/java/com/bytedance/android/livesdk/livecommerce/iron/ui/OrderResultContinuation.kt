/*
 * Runs after the coupon order request completes and then submits the order. It shows the
 * response's status message as a toast, or a generic error string when the task faulted, the
 * result is null or the message is empty. The order is submitted in every one of these cases.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.text.TextUtils
import bolts.Continuation
import bolts.Task
import com.bytedance.android.livesdk.livecommerce.api.model.CouponResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class OrderResultContinuation(
    private val action: PlaceOrderAction,
    private val orderUrl: String
) : Continuation<CouponResponse, Unit> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun then(task: Task<CouponResponse>) {
        if (PatchProxy.proxy(arrayOf(task), this, changeQuickRedirect, false, 33772).isSupported) return
        val response = task.result
        if (!task.isFaulted && response != null &&
            !TextUtils.isEmpty(response.statusMessage)
        ) {
            action.viewModel.showToast(response.statusMessage)
        } else {
            // string resource id of the generic error message
            action.viewModel.showToast(2131559256)
        }
        // A null response gives a null coupon id, so the order is submitted without a coupon.
        val couponId = if (response != null) response.couponId.toString() else null
        // Submission follows the toast even on failure, so a failed coupon request does not stop
        // the order.
        action.viewModel.submitOrder(orderUrl, action.price, action.sourcePage, couponId)
    }
}
