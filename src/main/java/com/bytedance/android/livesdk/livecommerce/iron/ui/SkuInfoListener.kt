/*
 * Applies a promotion notification to the SKU view model. It converts the notification into a
 * PromotionItem, stores its next tick, then takes one of four cases: in stock, empty with no
 * countdown left, empty but still counting down, or out of stock and not empty, which becomes the
 * current item. Each converted item is posted to promotionLiveData afterwards, and onReady runs
 * only when that item has stock.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.bytedance.android.livesdk.livecommerce.api.Callback2
import com.bytedance.android.livesdk.livecommerce.api2.NotificationResponse
import com.bytedance.android.livesdk.livecommerce.api2.PromotionItem
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class SkuInfoListener(
    private val viewModel: ECSkuViewModel,
    private val onReady: ((() -> Unit))?,
    private val skuId: String,
    private val message: String?,
    private val refresh: Boolean
) : Callback2<NotificationResponse> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Failures are dropped after the patch check and leave the view model unchanged.
     */
    override fun onError(throwable: Throwable) {
        if (PatchProxy.proxy(arrayOf(throwable), this, changeQuickRedirect, false, 33778).isSupported) return
    }

    override fun onSuccess(notificationResponse: NotificationResponse) {
        if (PatchProxy.proxy(arrayOf(notificationResponse), this, changeQuickRedirect, false, 33779).isSupported) return
        val item = PromotionItem.fromNotification(notificationResponse.notification)
            ?: return
        viewModel.tick = item.nextTick
        when {
            item.hasStock > 0 -> {
                // Reload happens only on the move from out of stock to in stock, e.g. old hasStock
                // 0 and new 5; a null current item skips it.
                viewModel.currentItem?.let { oldItem ->
                    if (oldItem.hasStock <= 0) {
                        viewModel.loadingState.postValue(null)
                        viewModel.reloadPromotion(viewModel.promotionData?.promotionId)
                    }
                }
                viewModel.refreshSkuInfo()
            }
            // A null current item counts as zero remaining time and zero countdown minutes, so an
            // empty item with no current item lands here.
            item.isEmpty && (viewModel.currentItem?.remainingMillis ?: 0L) <= 0L
                    && (viewModel.currentItem?.countDownMinute ?: 0) <= 0
                -> {
                viewModel.loadingState.postValue(null)
                viewModel.reloadPromotion(viewModel.promotionData?.promotionId)
                if (message != null) {
                    viewModel.showToast(message)
                } else {
                    // string resource id of the "promotion ended" message
                    viewModel.showToast(2131562377)
                }
                viewModel.refreshSkuInfo()
            }
            item.isEmpty -> {
                // keep the countdown data of the previous item
                item.nextReleaseTime = viewModel.currentItem?.nextReleaseTime ?: 0L
                item.countDownMinute = viewModel.currentItem?.countDownMinute ?: 0
                item.msgTemplate = viewModel.currentItem?.msgTemplate
                viewModel.currentItem = null
                // refreshTick is set two below the new tick, e.g. tick 10 gives refreshTick 8.
                viewModel.refreshTick = viewModel.tick - 2
            }
            else -> {
                viewModel.skuId = skuId
                viewModel.currentItem = item
                if (refresh) {
                    // This registration is undone by PromotionRefreshTask, which unregisters the
                    // same key.
                    ECLivePromotionManager.getInstance().dataManager.register(viewModel.promotionKey)
                }
            }
        }
        viewModel.promotionLiveData.postValue(item)
        if (item.hasStock > 0) {
            onReady?.invoke()
        }
    }
}
