/*
 * Handles the result of the buy-now request that LiveFlashViewModel.buyNow starts. A faulted task,
 * a missing result or a nonzero status posts the status message, or null, as the error. Success
 * posts to the submit LiveData, sends the creation and duration events and refreshes the room's
 * promotions.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import bolts.Continuation
import bolts.Task
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.bytedance.android.livesdk.livecommerce.api2.CommerceResponse
import com.bytedance.android.livesdk.livecommerce.events.CreateProductDurationEvent
import com.bytedance.android.livesdk.livecommerce.events.CreateProductEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BuyNowContinuation(private val model: LiveFlashViewModel, private val roomId: String) : Continuation<CommerceResponse, Unit> {
    override fun then(task: Task<CommerceResponse>) {
        // If PatchProxy reports the call as supported, the redirect set in changeQuickRedirect has
        // handled it and the body below is skipped.
        if (PatchProxy.proxy(arrayOf(task), this, changeQuickRedirect, false, 32877).isSupported) {
            return
        }
        if (task.isFaulted || task.result == null || task.result!!.statusCode != 0) {
            model.getErrorLiveData().postValue(if (task.result == null) null else task.result!!.statusMessage)
        } else {
            model.getSubmitLiveData().postValue(null)
            // An empty selectedCouponIds, its default, tags the event "buynow_all"; any selected
            // id gives "buynow_part".
            CreateProductEvent(model.productId, roomId, if (model.selectedCouponIds.isNullOrEmpty()) "buynow_all" else "buynow_part").send()
            // Duration is the current time minus model.startTime: a start of 1000 and a current
            // time of 4500 give 3500 ms.
            CreateProductDurationEvent(model.productId, roomId, System.currentTimeMillis() - model.startTime, if (model.selectedCouponIds.isNullOrEmpty()) "buynow_all" else "buynow_part").send()
            // The room's list is refreshed (model.roomId holds the category name, see LiveFlashFragment).
            ECLivePromotionManager.getInstance().refreshPromotion(roomId, model.shopId)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
