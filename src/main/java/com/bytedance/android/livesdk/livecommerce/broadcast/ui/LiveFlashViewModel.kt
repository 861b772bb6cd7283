/*
 * Holds the state for creating a flash product. Callers set the product, coupon, room and shop
 * fields, and buyNow sends the request. The result goes to BuyNowContinuation on the UI thread,
 * which posts to the lazily created submit and error LiveData. The continuation reads startTime
 * and selectedCouponIds to build its events.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.MutableLiveData
import bolts.Task
import com.bytedance.android.livesdk.livecommerce.api.BuyNowRequest
import com.bytedance.android.livesdk.livecommerce.api.CouponApi
import com.bytedance.android.livesdk.livecommerce.base.ECBaseViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LiveFlashViewModel() : ECBaseViewModel() {
    var productId: String = ""
    var couponTitle: String = ""
    var errorText: String = ""
    var selectedCouponIds: String = ""
    var shopId: String? = ""
    var roomId: String? = ""
    /**
     * Start time in milliseconds; BuyNowContinuation subtracts it from System.currentTimeMillis()
     * for the duration event.
     */
    var startTime = 0L
    fun setRoomAndShop(roomId: String?, shopId: String?) {
        this.roomId = roomId
        this.shopId = shopId
    }

    /** A category was picked on the category page: its id and name. */
    fun updateCategory(name: String, categoryId: String) {
        // The name goes into roomId and the id into shopId, so a later buyNow sends the category
        // id as the shop id.
        this.roomId = name
        this.shopId = categoryId
    }

    /**
     * Creates the flash product in the room: the uploaded picture's uri, quantity, price in cents
     * and its description. BuyNowContinuation posts the outcome.
     */
    fun buyNow(roomId: String, secAnchorId: String, imageUri: String?, quantity: Int, priceCents: Int, description: String) {
        // The roomId parameter goes into both the request and the continuation, not the roomId
        // field; shopId is read from the field at call time.
        CouponApi.request("ttlive_buy_now", BuyNowRequest(roomId, productId, secAnchorId, imageUri, quantity, priceCents, description, shopId))
                .continueWith(BuyNowContinuation(this, roomId), Task.UI_THREAD_EXECUTOR)
    }

    /**
     * Created on first access, so each getter returns the same instance on every call unless
     * PatchProxy supplies one.
     */
    private val submitData by lazy { MutableLiveData<Void?>() }
    private val errorData by lazy { MutableLiveData<String>() }
    fun getSubmitLiveData(): MutableLiveData<Void?> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32882)
        return if (result.isSupported) {
            result.result as MutableLiveData<Void?>
        } else submitData
    }

    fun getErrorLiveData(): MutableLiveData<String> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32880)
        return if (result.isSupported) {
            result.result as MutableLiveData<String>
        } else errorData
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
