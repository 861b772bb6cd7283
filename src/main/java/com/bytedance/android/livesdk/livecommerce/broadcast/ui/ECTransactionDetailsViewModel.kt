package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.MutableLiveData
import bolts.Task
import com.bytedance.android.livesdk.livecommerce.api.CouponApi
import com.bytedance.android.livesdk.livecommerce.api.TransactionDetailsRequest
import com.bytedance.android.livesdk.livecommerce.api2.ListPageResponse
import com.bytedance.android.livesdk.livecommerce.base.ECBaseViewModel
import com.bytedance.android.livesdk.livecommerce.broadcast.CouponPair
import com.bytedance.android.livesdk.livecommerce.broadcast.PopConfig
import com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder.FooterViewBinder
import com.bytedance.android.livesdk.livecommerce.model.FooterItem
import com.bytedance.android.livesdk.livecommerce.multitype.ECMultiTypeAdapter
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils

/**
 * The anchor's per-product transaction details of the live room: pages of sold products (loaded
 * page by page), a footer row and the explanation of the figures.
 */
class ECTransactionDetailsViewModel : ECBaseViewModel(), FooterViewBinder.RetryListener {
    var popInfo: PopConfig.PopInfo? = null
    var isLoading = false
    var nextPage: String? = null
    var couponPair: CouponPair? = null
    var roomId: String? = null
    val couponListController = CouponListController()
    /** The list changed (the fragment rebinds it). */
    var updateEvent: MutableLiveData<Void?>? = MutableLiveData()
    /** Nothing to list: the page shows its error state with a retry. */
    var emptyEvent: MutableLiveData<Void>? = getPageEmptyEvent()
    private val couponData = MutableLiveData<CouponPair?>()

    fun getListChangedData(): MutableLiveData<Void?>? = updateEvent

    fun getCouponData(): MutableLiveData<CouponPair?> = couponData

    /** The "no more" footer once every page is in (the retry footer while pages remain). */
    fun isShowTransactionDetailsFooter(): Boolean = !couponListController.footer.hasMore

    fun prepareItems(title: String, adapter: ECMultiTypeAdapter, roomId: String?) {
        this.roomId = roomId
        popInfo = PopConfig.PopInfo(title, null)
        adapter.setItems(couponListController.items)
    }

    /** The first page (shows the loading state), or the next one. */
    fun loadData(loadMore: Boolean) {
        if (isLoading) {
            return
        }
        isLoading = true
        if (!loadMore) {
            nextPage = null
            getPageReadyEvent().postValue(null)
        }
        CouponApi.request("ttlive_transaction_details", TransactionDetailsRequest(roomId, nextPage))
            .continueWith(DetailsFetchContinuation(this, loadMore), Task.UI_THREAD_EXECUTOR)
    }

    override fun onRetry() {
        loadData(true)
    }

    /** A failed first page shows the error state with its retry. */
    private val retryForward = androidx.lifecycle.Observer<Void?> { getPageEmptyEvent().postValue(null) }

    init {
        getRetryEvent().observeForever(retryForward)
    }

    override fun onCleared() {
        getRetryEvent().removeObserver(retryForward)
        super.onCleared()
    }

    /** The rows of the list: the products, then the footer. */
    inner class CouponListController {
        val items: MutableList<Any> = ArrayList()
        val footer = FooterItem()

        /** The first page replaces the rows; false when it has none. */
        fun appendItems(response: ListPageResponse?): Boolean {
            items.clear()
            add(response)
            couponData.postValue(couponPair)
            return items.size > 1
        }

        fun appendItemsLoadMore(response: ListPageResponse?) {
            items.remove(footer)
            add(response)
        }

        /** The next page failed: the footer offers a retry. */
        fun loadMoreFailed() {
            footer.noMore = true
        }

        fun canLoadMore(): Boolean = footer.hasMore && !footer.noMore && !isLoading

        private fun add(response: ListPageResponse?) {
            response?.items?.forEach { promotion -> LiveCommerceUtils.toPromotionInfo(promotion)?.let { items.add(it) } }
            footer.hasMore = response?.hasMore == true
            footer.noMore = false
            items.add(footer)
        }
    }
}
