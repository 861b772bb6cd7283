package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.MutableLiveData
import com.bytedance.android.livesdk.livecommerce.base.ECBaseViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LiveFlashViewModel() : ECBaseViewModel() {
    var productId: String = ""
    var couponTitle: String = ""
    var errorText: String = ""
    /**
     * Empty means no coupon subset was chosen, and BuyNowContinuation then reports "buynow_all".
     */
    var selectedCouponIds: String = ""
    var shopId: String? = ""
    var roomId: String? = ""
    /**
     * BuyNowContinuation subtracts this to get the elapsed duration, so it stays 0 unless set
     * before submitting.
     */
    var startTime = 0L
    fun setRoomAndShop(roomId: String?, shopId: String?) {
        this.roomId = roomId
        this.shopId = shopId
    }

    /**
     * Created on first use. Each getter returns this same instance, so posters and observers share
     * it.
     */
    private val submitLiveData by lazy { MutableLiveData<Void?>() }
    private val errorLiveData by lazy { MutableLiveData<String>() }
    fun getSubmitLiveData(): MutableLiveData<Void?> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32882)
        return if (result.isSupported) {
            result.result as MutableLiveData<Void?>
        } else submitLiveData
    }

    fun getErrorLiveData(): MutableLiveData<String> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32880)
        return if (result.isSupported) {
            result.result as MutableLiveData<String>
        } else errorLiveData
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
