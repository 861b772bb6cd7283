package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.content.Context
import android.os.Message
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import bolts.Task
import com.bytedance.android.livesdk.livecommerce.DialogHelper
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.bytedance.android.livesdk.livecommerce.ProductListManager
import com.bytedance.android.livesdk.livecommerce.api.AuthorRequest
import com.bytedance.android.livesdk.livecommerce.api.Callback2
import com.bytedance.android.livesdk.livecommerce.api.CouponApi
import com.bytedance.android.livesdk.livecommerce.api.ExplainCardRequest
import com.bytedance.android.livesdk.livecommerce.api.PromotionStatusRequest
import com.bytedance.android.livesdk.livecommerce.api.RoomInfoRequest
import com.bytedance.android.livesdk.livecommerce.api2.ConfirmResponse
import com.bytedance.android.livesdk.livecommerce.api2.Notification
import com.bytedance.android.livesdk.livecommerce.api2.NotificationResponse
import com.bytedance.android.livesdk.livecommerce.api2.ProductEntry
import com.bytedance.android.livesdk.livecommerce.api2.PromotionPage
import com.bytedance.android.livesdk.livecommerce.api2.UnpaidOrderResponse
import com.bytedance.android.livesdk.livecommerce.base.ECBaseViewModel
import com.bytedance.android.livesdk.livecommerce.iron.ui.ECSkuDialogFragment
import com.bytedance.android.livesdk.livecommerce.model.ItemMoveInfo
import com.bytedance.android.livesdk.livecommerce.model.ProductGroup
import com.bytedance.android.livesdk.livecommerce.model.PromotionData
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.bytedance.android.livesdk.livecommerce.view.countdown.DelayedHandler

/**
 * The live room's product list: the room's promotions (the anchor explains and reorders them, a
 * viewer buys them), the viewer's unpaid order, the shop's consult / order entries and the tips.
 */
class LiveRoomPromotionListViewModel : ECBaseViewModel(), DelayedHandler.MessageCallback {
    var roomId: String? = null
    var anchorId: String? = null
    var pageId: String? = null
    /** The anchor's own list in his live room (rather than a viewer's). */
    var isLiveRoom = false
    /** The anchor's list before the live started: no reordering yet. */
    var beforeLive = false
    var authorId: String? = null
    /** The list's fragment manager: the room's as it is now, also after the system made it again (a turn of the phone). */
    var fragmentManager: FragmentManager? = null
    var commodityId: String? = null
    /** The list's rows, in the room's order. */
    val promotions = ArrayList<PromotionInfo>()
    val promotionStore = PromotionStore()
    var selectedLabel: String? = null
    var selectedImage: String? = null
    var retryCount = 0
    var nextTick = 0
    var closeFlag = false
    var originalPrice: String? = null
    var discountText: String? = null
    var couponText: String? = null
    val selectionMap: MutableMap<String?, PromotionData.Selection> = HashMap()
    var unpaidLoaded = false
    var hasPendingPage = false
    /** Unpaid orders the viewer closed: not offered again. */
    private val dismissedOrders = HashSet<String>()
    /** The room's list as reloaded elsewhere (e.g. after a flash product was created) reaches this page too. */
    private val productListListener = ProductListRefreshListener(this, false)

    val refreshListLiveData = MutableLiveData<Void>()
    val baseDataLoadedLiveData = MutableLiveData<Void>()
    val baseDataMessageLiveData = MutableLiveData<String>()
    val baseDataFailedLiveData = MutableLiveData<Void>()
    val clearSelectionLiveData = MutableLiveData<Void>()
    val loadingLiveData = MutableLiveData<Void>()
    val pageDialogLiveData = MutableLiveData<(Float) -> Unit>()
    val selectionChangedLiveData = MutableLiveData<Void>()
    val promotionPageLiveData = MutableLiveData<UnpaidOrderResponse>()
    val pageStateLiveData = MutableLiveData<Void?>()
    val itemChangedLiveData = MutableLiveData<Int>()
    val itemMovedLiveData = MutableLiveData<ItemMoveInfo>()
    val scrollLiveData = MutableLiveData<Int>()
    val summaryLiveData = MutableLiveData<PromotionPage.AuthorReputation?>()
    val entriesLiveData = MutableLiveData<List<ProductEntry>>()
    val guideLiveData = MutableLiveData<String>()
    val hideGuideLiveData = MutableLiveData<Void>()
    val fadeInLiveData = MutableLiveData<Void>()
    val transactionDetailsLiveData = MutableLiveData<Boolean?>()

    /** The explained product, the room's live figures (a row above the list), sold-out promotions and stock notifications. */
    class PromotionStore {
        var selectedId: String? = null
        var isVisible = false
        val groups = ArrayList<ProductGroup>()
        val soldOut = HashSet<Long>()
        val notifications = HashMap<String, Notification>()

        fun reset(data: ProductGroup) {
            groups.clear()
            groups.add(data)
        }

        fun markSelected(selected: Boolean, promotionIds: List<Long>) {
            if (selected) soldOut.addAll(promotionIds) else soldOut.removeAll(promotionIds)
        }

        fun setNotifications(response: NotificationResponse) {
            response.notifications?.forEach { n -> n.promotionId?.let { notifications[it] = n } }
        }
    }

    fun showMessage(message: String?) {
        getToastMessage().postValue(message)
    }

    fun showMessageRes(resId: Int) {
        getToastResId().postValue(resId)
    }

    fun getProductId(): String? = promotionStore.selectedId

    /** Rows above the products: the live figures, when shown. */
    fun getPromotionOffset(): Int = if (promotionStore.isVisible) promotionStore.groups.size else 0

    fun isLiveStarted(): Boolean = isLiveRoom && !beforeLive

    fun resetRetry() {
        retryCount = 0
    }

    /** Loads the room's promotions; a viewer's unpaid order too, and the page shows once both are in. */
    fun loadPromotions(roomId: String?, anchorId: String?, pageId: String?, refresh: Boolean) {
        this.roomId = roomId
        this.anchorId = anchorId
        this.pageId = pageId
        if (refresh) {
            unpaidLoaded = isLiveRoom
        }
        if (productListListener !in ProductListManager.getInstance().listeners) {
            ProductListManager.getInstance().addListener(productListListener)
        }
        ECLivePromotionManager.getInstance().fetchPromotions(roomId, anchorId, null, null, null, PromotionPageCallback(this, refresh))
        if (!isLiveRoom) {
            val callback = UnpaidOrderCallback(this, refresh)
            CouponApi.request("ttlive_unpaid_order", AuthorRequest(roomId, anchorId, null)).continueWith({ task ->
                if (task.isFaulted || task.result == null) callback.onError(task.error) else callback.onSuccess(task.result)
                null
            }, Task.UI_THREAD_EXECUTOR)
        }
    }

    fun refresh() {
        loadPromotions(roomId, anchorId, pageId, true)
    }

    fun handlePromotionPage(page: PromotionPage?, refresh: Boolean) {
        if (page == null) {
            handleLoadError()
            return
        }
        promotions.clear()
        page.promotions?.forEach { promotion -> LiveCommerceUtils.toPromotionInfo(promotion)?.let { promotions.add(it) } }
        promotionStore.selectedId = page.currentPromotionId
        promotionStore.isVisible = isLiveRoom
        if (isLiveRoom) {
            CouponApi.request("ttlive_room_info", RoomInfoRequest(roomId)).continueWith(ExplainResponseContinuation(this), Task.UI_THREAD_EXECUTOR)
        }
        authorId = anchorId
        commodityId = promotions.firstOrNull()?.promotionId
        summaryLiveData.postValue(page.authorReputation)
        entriesLiveData.postValue(page.entries)
        // The anchor is guided to send a coupon.
        page.extra?.setCouponNotice?.let { if (isLiveRoom) guideLiveData.postValue(it) }
        // The product being explained comes into view.
        promotions.indexOfFirst { it.promotionId != null && it.promotionId == page.currentPromotionId }
            .takeIf { it >= 0 }?.let { scrollLiveData.postValue(it + getPromotionOffset()) }
        hasPendingPage = true
        if (unpaidLoaded) {
            pageStateLiveData.postValue(buildPageState())
        }
        refreshListLiveData.postValue(null)
        loadingLiveData.postValue(null)
    }

    fun handleLoadError() {
        baseDataFailedLiveData.postValue(null)
    }

    /** The page is complete (promotions and unpaid order): it shows. */
    fun buildPageState(): Void? {
        hasPendingPage = false
        return null
    }

    /** The anchor explains a product on stream, or stops explaining it (cancel). */
    fun explain(context: Context?, promotion: PromotionInfo, cancel: Boolean) {
        val callback: Callback2<Void> = if (cancel) ClearSelectionCallback(this, context)
        else SetSelectionCallback(this, promotion.promotionId, promotion.title, promotion.coverUrl, context)
        CouponApi.request("ttlive_explain_card", ExplainCardRequest(roomId, promotion.promotionId, cancel)).continueWith({ task ->
            if (task.isFaulted) callback.onError(task.error) else callback.onSuccess(null)
            null
        }, Task.UI_THREAD_EXECUTOR)
        CouponApi.request("ttlive_room_info", RoomInfoRequest(roomId)).continueWith(ExplainResponseContinuation(this), Task.UI_THREAD_EXECUTOR)
    }

    /** A viewer's "buy" on a row: the backend says whether the SKU sheet opens or the order page. */
    fun buy(context: Context, promotion: PromotionInfo) {
        val callback = ConfirmResponseCallback(this, promotion, context, "live_list_card")
        CouponApi.confirm(promotion.promotionId, roomId).continueWith({ task ->
            if (task.isFaulted || task.result == null) callback.onError(task.error) else callback.onSuccess(task.result)
            null
        }, Task.UI_THREAD_EXECUTOR)
    }

    /** With refresh, the promotion's stock is checked before the action runs (it runs when in stock). */
    fun ensureSelection(refresh: Boolean, promotionId: String?, action: () -> Unit) {
        if (!refresh || promotionId == null) {
            action()
            return
        }
        val callback = NotificationCallback(this, promotionId, action, refresh)
        CouponApi.request("ttlive_promotion_status", PromotionStatusRequest(promotionId)).continueWith({ task ->
            if (task.isFaulted || task.result == null) callback.onError(task.error) else callback.onSuccess(task.result)
            null
        }, Task.UI_THREAD_EXECUTOR)
    }

    /** Opens the order page 2 s later. */
    fun openConfirm(response: ConfirmResponse, context: Context, promotion: PromotionInfo, sourcePage: String) {
        DelayedOpenAction(this, context, promotion, response, sourcePage).invoke()
    }

    fun reportPromotion(promotion: PromotionInfo, source: String, sourcePage: String, target: String, fromCard: Boolean) {
        LiveCommerceUtils.reportPromotionClick(roomId, anchorId, source, sourcePage, target, promotion, fromCard)
    }

    /** Opens the SKU sheet over the list; the chosen SKU is kept for the product, and the list fades back in. */
    fun openSkuDialog(scaleFactor: Float, fragmentManager: FragmentManager, promotionData: PromotionData?) {
        promotionData ?: return
        promotionData.roomId = roomId
        promotionData.authorId = anchorId
        val sheet = ECSkuDialogFragment()
        sheet.skuInfo = promotionData
        sheet.scaleFactor = scaleFactor
        joinSkuDialog(sheet, promotionData)
        sheet.show(fragmentManager, "ec_sku_dialog")
    }

    /** The list's side of its SKU sheet, also of one made again after a turn of the phone. */
    fun joinSkuDialog(sheet: ECSkuDialogFragment, promotionData: PromotionData) {
        sheet.onSkuSelected = SelectionStoreAction(this, promotionData)
        // However the sheet closes (Back, the area above it, Buy now, the backdrop), it ends destroyed; a turn
        // only makes it again.
        sheet.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && sheet.activity?.isChangingConfigurations != true) fadeInLiveData.postValue(null)
        })
    }

    fun onCouponOpenClicked(context: Context?, ordersUrl: String) {
        DialogHelper.openUrl(context, ordersUrl)
    }

    fun onCouponDismissClicked(unpaidOrderId: String) {
        dismissedOrders.add(unpaidOrderId)
    }

    /** An unpaid order the viewer has not closed. */
    fun isOrderShown(unpaidOrderId: String?): Boolean = unpaidOrderId != null && unpaidOrderId !in dismissedOrders

    /** The anchor's coupon sheet (from the "send coupon" guide). */
    fun showCouponDialog(fragmentManager: FragmentManager?) {
        fragmentManager ?: return
        LiveRoomCouponListFragment.newInstance(roomId, anchorId).show(fragmentManager, "live_room_coupon_list")
    }

    override fun onCleared() {
        super.onCleared()
        ProductListManager.getInstance().listeners.remove(productListListener)
    }

    /** The guide bubble's 5 s are over. */
    override fun handleTick(message: Message) {
        if (message.what == 1 || message.what == 2) {
            hideGuideLiveData.postValue(null)
        }
    }
}
