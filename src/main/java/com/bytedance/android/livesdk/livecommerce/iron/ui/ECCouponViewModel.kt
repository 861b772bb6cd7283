/*
 * Applies a single coupon and loads a product's coupons through CouponApi, handling each reply on
 * the UI thread executor. applyCoupon shows either the server's message or a success or failure
 * toast, logs a click event on status 0, and passes canApply and the status code to the caller.
 * fetchData publishes results only through LiveData.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import bolts.Continuation
import bolts.Task
import com.bytedance.android.livesdk.livecommerce.api.CouponApi
import com.bytedance.android.livesdk.livecommerce.api2.Coupon
import com.bytedance.android.livesdk.livecommerce.api2.CouponResponse
import com.bytedance.android.livesdk.livecommerce.base.ECBaseViewModel
import com.bytedance.android.livesdk.livecommerce.events.ClickInProductCouponEvent

class ECCouponViewModel : ECBaseViewModel() {

    /**
     * These context fields are read at call time by both requests and by the click event, so set
     * them before calling either method.
     */
    var couponId: String? = null
    var shopId: String? = null
    var roomId: String? = null
    var anchorId: String? = null
    var sourceType: String? = null
    var pageSource: String? = null
    var enterFrom: String? = null
    internal var pageType: String? = null
    var extraParams: Map<String, String>? = null
    var couponList = MutableLiveData<List<Coupon>>()
    var selectedCoupons = MutableLiveData<List<Coupon>>()
    /**
     * This carries no value; posting null here signals that the fetch failed or returned no
     * coupons.
     */
    var applyResult = MutableLiveData<Void>()

    fun applyCoupon(couponMetaId: String?, callback: (Boolean, Int) -> Unit) {
        CouponApi.applyCoupon(couponMetaId).continueWith(object : Continuation<CouponResponse, Void> {
            override fun then(task: Task<CouponResponse>): Void? {
                // 2131559255: failure message resource, 2131562262: success message resource
                if (task.isFaulted) {
                    getToastResId().postValue(2131559255)
                } else if (task.result != null) {
                    // The click event is logged only on status 0, even when the server also sends
                    // a message.
                    if (task.result.statusCode == 0) {
                        ClickInProductCouponEvent("product_params_detail", couponMetaId, roomId, anchorId, shopId, sourceType, enterFrom, pageSource, extraParams).send()
                    }
                    if (!TextUtils.isEmpty(task.result.statusMessage)) {
                        setMessage(task.result.statusMessage)
                    } else {
                        getToastResId().postValue(if (task.result.statusCode == 0) 2131562262 else 2131559255)
                    }
                    // The callback runs only on this branch, so a faulted task or a null result
                    // shows the failure toast and never calls back.
                    callback(task.result.getCanApply(), task.result.statusCode)
                } else {
                    getToastResId().postValue(2131559255)
                }
                return null
            }
        }, Task.UI_THREAD_EXECUTOR)
    }

    /**
     * Loads the product's coupons (shopId holds the product, couponId the shop): those the viewer
     * holds go to selectedCoupons, the others to couponList; none (or a failure) posts applyResult.
     */
    fun fetchData() {
        CouponApi.productCoupons(shopId, couponId).continueWith({ task ->
            val coupons = task.result?.coupons
            if (task.isFaulted || coupons.isNullOrEmpty()) {
                applyResult.postValue(null)
            } else {
                // Only hasApplied equal to exactly 1 counts as held; every other value goes to
                // couponList, so each coupon lands in exactly one list.
                selectedCoupons.postValue(coupons.filter { it.hasApplied == 1 })
                couponList.postValue(coupons.filter { it.hasApplied != 1 })
            }
            null
        }, Task.UI_THREAD_EXECUTOR)
    }
}
