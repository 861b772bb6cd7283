package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import bolts.Task
import com.bytedance.android.live.base.model.shopping.UpdatedSkuInfo
import com.bytedance.android.livesdk.livecommerce.api.CouponApi
import com.bytedance.android.livesdk.livecommerce.api.PromotionDetailRequest
import com.bytedance.android.livesdk.livecommerce.api.SkuRequest
import com.bytedance.android.livesdk.livecommerce.api.model.SkuCheckResponse
import com.bytedance.android.livesdk.livecommerce.api2.PromotionItem
import com.bytedance.android.livesdk.livecommerce.base.ECBaseViewModel
import com.bytedance.android.livesdk.livecommerce.model.PromotionData
import com.meituan.robust.ChangeQuickRedirect

/**
 * The SKU sheet's state: the product handed in by the opener, the stock of the chosen SKU (polled
 * from the backend), and the order flow (SKU check, coupon order, order page).
 */
class ECSkuViewModel : ECBaseViewModel() {
    /** The product as the opener handed it in. */
    var uiSkuInfo: PromotionData? = null
    /** The product the sheet works on once loaded. */
    var promotionData: PromotionData? = null
    /** The SKU last sent to the backend (stock request or order). */
    var selectedSkuId: String? = null
    /** The SKU whose stock item is current. */
    var skuId: String? = null
    var tick = 0
    var refreshTick = 0
    var currentItem: PromotionItem? = null
    /** The key under which the shared data manager tracks this product's updates. */
    var promotionKey: String? = null
    private var refreshing = false

    val clearSelection = MutableLiveData<Void>()
    val loadingState = MutableLiveData<Void>()
    val productImageLiveData = MutableLiveData<String>()
    val promotionLiveData = MutableLiveData<PromotionItem>()
    private val skuData = MutableLiveData<PromotionData>()
    private val skuCount = MutableLiveData<Int>()
    private val finishedEvent = MutableLiveData<Void>()
    private val orderScheme = MutableLiveData<String>()

    fun getUiSkuInfoLiveData(): MutableLiveData<PromotionData> = skuData

    fun getCheckSkuCountData(): MutableLiveData<Int> = skuCount

    /** Posted when the product is gone: the sheet closes. */
    fun refreshLiveData(): MutableLiveData<Void> = finishedEvent

    /** The order page to open once an order is submitted. */
    fun getToastLiveData(): MutableLiveData<String> = orderScheme

    /**
     * Without a product there is nothing to show; otherwise its SKUs show (loaded first when the
     * opener had none) and the stock of the chosen one is fetched.
     */
    fun loadSkuData() {
        val info = uiSkuInfo
        if (info == null) {
            getPageEmptyEvent().postValue(null)
            return
        }
        promotionData = info
        promotionKey = info.promotionId
        if (info.products == null) {
            reloadPromotion(info.promotionId)
        } else {
            postSkuData(info)
        }
        refreshSkuInfo(true)
    }

    private fun postSkuData(data: PromotionData) {
        skuData.postValue(data)
        skuCount.postValue(data.productMap?.values?.sumOf { it.stockNum } ?: 0)
    }

    /** false on dismiss: the product's updates are no longer wanted. */
    fun setRefreshing(value: Boolean = false) {
        refreshing = value
        if (!value) {
            PromotionRefreshTask(this).run()
        } else {
            refreshSkuInfo()
        }
    }

    /** Fetches the stock of the chosen SKU; the listener updates the sheet. */
    fun refreshSkuInfo(refresh: Boolean = false, onReady: (() -> Unit)? = null, message: String? = null) {
        val promotionId = promotionData?.promotionId ?: return
        val id = selectedSkuId ?: ""
        val listener = SkuInfoListener(this, onReady, id, message, refresh)
        CouponApi.request("ttlive_sku_info", SkuRequest(promotionId, id)).continueWith({ task ->
            if (task.isFaulted || task.result == null) {
                listener.onError(task.error ?: IllegalStateException("no sku info"))
            } else {
                listener.onSuccess(task.result)
            }
            null
        }, Task.UI_THREAD_EXECUTOR)
    }

    /** A room message changed the stock of a SKU: the shown one is fetched again. */
    fun updateSkuInfo(info: UpdatedSkuInfo) {
        if (info.skuId == null || info.skuId == selectedSkuId) {
            refreshSkuInfo()
        }
    }

    fun refresh() {
        reloadPromotion(promotionData?.promotionId)
    }

    fun showToast(message: String?) {
        getToastMessage().postValue(message)
    }

    fun showToast(resId: Int) {
        getToastResId().postValue(resId)
    }

    /**
     * Loads the product again: still on sale, its SKUs show again (the selection is redrawn);
     * gone, the sheet closes.
     */
    fun reloadPromotion(promotionId: String?) {
        promotionId ?: return
        CouponApi.request("ttlive_promotion_detail", PromotionDetailRequest(promotionId)).continueWith({ task ->
            val data = promotionData
            val response = task.result
            if (task.isFaulted || response?.promotion == null || data == null) {
                finishedEvent.postValue(null)
            } else {
                if (response.skuGroups != null) {
                    data.products = response.skuGroups
                    data.productMap = response.skuStocks
                }
                if (data.productName == null) {
                    data.productName = response.promotion.title
                }
                postSkuData(data)
            }
            null
        }, Task.UI_THREAD_EXECUTOR)
    }

    /** Resets the chosen SKU; with needRetrySkuInfo its stock is fetched again, infoMsg shown if it ended. */
    fun resetState(needRetrySkuInfo: Boolean, skuId: String, infoMsg: String?) {
        selectedSkuId = skuId
        currentItem = null
        if (needRetrySkuInfo) {
            refreshSkuInfo(false, null, infoMsg)
        }
    }

    /**
     * Checks that the SKU can be bought in this count; the backend answers the order page, and the
     * order goes on (PlaceOrderAction) or the sheet is brought up to date (SkuCheckCallback).
     */
    fun placeOrderBefore(skuId: String, num: Int, price: Int, pageFrom: String?) {
        val promotion = promotionData ?: return
        selectedSkuId = skuId
        val sourcePage = pageFrom ?: ""
        val listener = SkuCheckListener(
            PlaceOrderAction(promotion, this, skuId, num, price, sourcePage),
            SkuCheckCallback(promotion, this, skuId, num, price, sourcePage)
        )
        CouponApi.checkSku(promotion.promotionId, skuId, num).continueWith({ task ->
            if (task.isFaulted || task.result == null) {
                listener.onError(task.error ?: IllegalStateException("no sku check"))
            } else {
                listener.onSuccess(task.result)
            }
            null
        }, Task.UI_THREAD_EXECUTOR)
    }

    /** Opens the order page with the price, source page and the coupon the order uses. */
    fun submitOrder(orderUrl: String, price: Int, sourcePage: String, couponId: String? = null) {
        val builder = Uri.parse(orderUrl).buildUpon()
            .appendQueryParameter("price", price.toString())
            .appendQueryParameter("source_page", sourcePage)
        if (couponId != null) {
            builder.appendQueryParameter("coupon_id", couponId)
        }
        orderScheme.postValue(builder.build().toString())
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
