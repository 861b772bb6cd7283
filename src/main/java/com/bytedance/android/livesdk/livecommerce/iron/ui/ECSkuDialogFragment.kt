/*
 * Shows a bottom sheet for picking a product SKU in a live room: it binds its views once, wires
 * click handlers and view-model observers, then asks the ECSkuViewModel to load SKU data and
 * switches between loading, error and content states. skuInfo must already be set, or be
 * recoverable from the view model after a restore, before onActivityCreated runs, because
 * everything after that point reads it. Price, coupon and tip text are recomputed from skuInfo
 * together with the selection in skuItemGroupLayout. Seckill countdowns and stock-release toasts
 * are driven by listeners on the manager's shared CountdownDispatcher, which dismiss and
 * onDestroyView remove again. Showing and hiding run through a ValueAnimator held in one field.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import com.bytedance.android.livesdk.livecommerce.R
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.android.live.base.model.shopping.UpdatedCampaignInfo
import com.bytedance.android.live.base.model.shopping.UpdatedSkuInfo
import com.bytedance.common.utility.collection.CollectionUtils
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.bytedance.android.livesdk.livecommerce.base.ECBaseDialogFragment
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveRoomPromotionListFragment
import com.bytedance.android.livesdk.livecommerce.events.ShowProductParamsDetailEvent
import com.bytedance.android.livesdk.livecommerce.model.PromotionData
import com.bytedance.android.livesdk.livecommerce.api2.PromotionItem
import com.bytedance.android.livesdk.livecommerce.util.ScreenUtils
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.bytedance.android.livesdk.livecommerce.view.ECLoadingStateView
import com.bytedance.android.livesdk.livecommerce.view.ECNetImageView
import com.bytedance.android.livesdk.livecommerce.view.ECPriceView
import com.bytedance.android.livesdk.livecommerce.view.countdown.CountdownDispatcher
import com.bytedance.android.livesdk.livecommerce.view.countdown.CountdownTimer
import com.bytedance.android.livesdk.livecommerce.view.sku.ECSkuItemGroupLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * The sheet's state lives mostly in public fields such as skuInfo, hideUpperArea,
 * onDismissCallback and scaleFactor; these take effect only if set before onActivityCreated wires
 * the views.
 */
class ECSkuDialogFragment : ECBaseDialogFragment<ECSkuViewModel>() {

    /**
     * Cleared in onDestroyView.
     */
    private var viewCache: HashMap<Any, Any>? = null

    private var detailContainer: ViewGroup? = null
    var loadingView: ECLoadingStateView? = null
    var contentContainer: ViewGroup? = null
    var clickableContainer: ViewGroup? = null
    var skuSelectorContainer: ViewGroup? = null
    var countdownLayout: View? = null
    var countdownTextView: TextView? = null
    var skuToastView: TextView? = null
    var skuItemGroupLayout: ECSkuItemGroupLayout? = null
    private var animator: ValueAnimator? = null
    var titleView: TextView? = null
    var promotionView: TextView? = null
    private var tipView: TextView? = null
    private var tagContainer: ViewGroup? = null
    private var tagOneView: TextView? = null
    private var tagTwoView: TextView? = null
    private var tagThreeView: TextView? = null
    var originalPriceView: ECPriceView? = null
    var promotionPriceView: ECPriceView? = null
    var skuImageView: ECNetImageView? = null
    private var couponContainer: ViewGroup? = null
    private var couponPriceView: ECPriceView? = null

    /**
     * The product shown in the sheet; its notification field holds the live seckill campaign, and
     * the tick and update handlers set and clear it.
     */
    var skuInfo: PromotionData? = null
    var onSkuSelected: ((Array<String?>, Int) -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null
    /**
     * Fraction the slide animations start from when showing and end at when hiding; the other end
     * is fixed at 0.73, the same fraction of screen height used for the bottom-sheet layout.
     */
    var scaleFactor = 0.7f
    /**
     * Filled only when a selection is restored from saved state in onActivityCreated.
     */
    var skuUiState: PromotionData.Selection? = null
    /** While a sold-out SKU waits for its stock release, the room closing closes the sheet. */
    val skuStatusListener = ECLivePromotionManager.CloseListener { dismiss() }
    /**
     * When true, clickableContainer is hidden and gets no submit handler.
     */
    var hideUpperArea = false
    var skuSourceId: String? = null
    var skuSourceType: String? = null

    override fun getLayoutId(): Int {
        return R.layout.ec_dialog_sku_select_container
    }

    override fun useAltTheme(): Boolean {
        return true
    }

    /**
     * Returns a fixed value to the base class.
     */
    override fun getExitAnimation(): Int {
        return 1
    }

    override fun dismiss() {
        // Every method starts with the same guard: if the patch proxy reports the call as handled,
        // the body is skipped and any value it supplies is returned instead.
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 33734).isSupported) {
            return
        }
        // The view model is marked as refreshing and both countdown listeners are taken off the
        // shared dispatcher before the hide animation starts, so no tick touches views while the
        // sheet closes.
        viewModel?.setRefreshing()
        ECLivePromotionManager.getInstance().countdownDispatcher.removeListener(stockTickListener)
        ECLivePromotionManager.getInstance().countdownDispatcher.removeListener(seckillTickListener)
        hideWithAnimation(onDismissCallback)
    }

    override fun runAfterDismiss(runnable: Runnable?) {
        if (PatchProxy.proxy(arrayOf<Any?>(runnable), this, changeQuickRedirect, false, 33742).isSupported) {
            return
        }
        // While isDismissBlocked is set, neither the hide animation nor the runnable runs.
        if (!isDismissBlocked) {
            hideWithAnimation { runnable?.run() }
        }
    }

    override fun createContentLayoutParams(): ViewGroup.MarginLayoutParams {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 33730)
        if (result.isSupported) {
            return result.result as ViewGroup.MarginLayoutParams
        }
        // In bottom-sheet mode the content fills the width and takes 73% of the screen height at
        // the bottom; on a 2000 px screen that is 1460 px. Otherwise the base class's params are
        // used and are cast to FrameLayout params.
        return if (ECLivePromotionManager.getInstance().isBottomSheetMode()) {
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getScreenHeight(context) * 0.73f).toInt()
            ).apply { gravity = Gravity.BOTTOM }
        } else {
            super.createContentLayoutParams() as FrameLayout.LayoutParams
        }
    }

    /**
     * Only looks views up; nothing is wired here, so the fields stay null until this has run.
     */
    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33752).isSupported) {
            return
        }
        super.onPrepare()
        loadingView = findView(R.id.loadingView)
        clickableContainer = findView(R.id.clickableContainer)
        detailContainer = findView(R.id.detailContainer)
        skuSelectorContainer = findView(R.id.skuSelectorContainer)
        tipView = findView(R.id.tipView)
        countdownTextView = findView(R.id.countdownTextView)
        countdownLayout = findView(R.id.countdownLayout)
        tagContainer = findView(R.id.tagContainer)
        tagOneView = findView(R.id.tagOneView)
        tagTwoView = findView(R.id.tagTwoView)
        tagThreeView = findView(R.id.tagThreeView)
        couponContainer = findView(R.id.couponContainer)
        couponPriceView = findView(R.id.couponPriceView)
        skuToastView = findView(R.id.skuToastView)
        skuItemGroupLayout = findView(R.id.skuItemGroupLayout)
        titleView = findView(R.id.titleView)
        promotionView = findView(R.id.promotionView)
        skuImageView = findView(R.id.skuImageView)
        originalPriceView = findView(R.id.originalPriceView)
        promotionPriceView = findView(R.id.promotionPriceView)
        contentContainer = findView(R.id.contentContainer)
    }

    override fun onPageReady() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33745).isSupported) {
            return
        }
        super.onPageReady()
        // Hides the content and shows a spinner while data loads.
        contentContainer?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        loadingView?.showLoading()
    }

    override fun onPageError() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33747).isSupported) {
            return
        }
        super.onPageError()
        // On error the content is shown again and the loading view is hidden, so whatever content
        // was already bound stays on screen.
        contentContainer?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
    }

    override fun onPageEmpty() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33733).isSupported) {
            return
        }
        super.onPageEmpty()
        // An empty result replaces the content with the loading view in its error state.
        contentContainer?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        loadingView?.showError(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 33740).isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)
        // Without a view model nothing is wired and no load is started.
        val currentViewModel = viewModel ?: return
        if (savedInstanceState != null && skuInfo == null) {
            // Made again after a turn of the phone: the product (and the coupon claimed for it) from the kept view
            // model, the picked SKU from the saved state; the list it was opened from and a coupon sheet over it
            // are joined to it again.
            skuInfo = currentViewModel.uiSkuInfo
            // The count is read only when a selection array was saved; if the key is missing,
            // getInt falls back to 0.
            savedInstanceState.getStringArray("sku_selection")?.let { skuUiState = PromotionData.Selection(it, savedInstanceState.getInt("sku_count")) }
            skuInfo?.let { (fragmentManager?.findFragmentByTag("live_room_promotion_list") as? LiveRoomPromotionListFragment)?.viewModel?.joinSkuDialog(this, it) }
            (fragmentManager?.findFragmentByTag("live_coupon_list") as? ECCouponDialogFragment)?.let {
                // A restored coupon sheet gets fresh callbacks tied to this view model, because
                // its old ones pointed at the destroyed sheet.
                it.onDismissCallback = ClearValueAction(currentViewModel)
                it.extraParams = skuInfo?.queryParams
                it.onCouponClaimed = { metaId -> currentViewModel.promotionData?.couponMetaId = metaId }
            }
        }
        // If there is still no product, the sheet stays in its loading state and loadSkuData is
        // never called.
        val info = skuInfo ?: return
        if (!PatchProxy.proxy(
                arrayOf<Any?>(info),
                currentViewModel,
                ECSkuViewModel.changeQuickRedirect,
                false,
                33807
            ).isSupported
        ) {
            // The view model is seeded with the product, then a ShowProductParamsDetailEvent is
            // sent: its tag flag is "1" when tags exist, else "0", and its activity type is
            // "seckill" when a notification is present, else "nonactivity".
            currentViewModel.uiSkuInfo = info
            val uiSkuInfo = currentViewModel.uiSkuInfo
            if (uiSkuInfo != null) {
                ShowProductParamsDetailEvent(
                    uiSkuInfo.discountText,
                    uiSkuInfo.originalPrice,
                    uiSkuInfo.shopId,
                    uiSkuInfo.url,
                    uiSkuInfo.schemaUrl,
                    if (CollectionUtils.isEmpty(uiSkuInfo.tags)) "0" else "1",
                    if (currentViewModel.uiSkuInfo?.notification != null) "seckill" else "nonactivity",
                    uiSkuInfo.queryParams,
                    uiSkuInfo.activity
                ).send()
            }
        }
        if (!PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33732).isSupported) {
            loadingView?.setRetryClickListener(RefreshClickListener(this))
            if (hideUpperArea) {
                clickableContainer?.visibility = View.GONE
            } else {
                clickableContainer?.let {
                    it.setOnClickListener(SubmitClickListener(this))
                    it.visibility = View.VISIBLE
                }
            }
            detailContainer?.setOnClickListener(PurchaseClickListener(this))
            val tags = skuInfo?.tags
            // Tags are hidden when there are none or when SKUs are hidden.
            if (CollectionUtils.isEmpty(tags) || LiveCommerceUtils.isSkuHidden()) {
                tagContainer?.visibility = View.GONE
            } else {
                tagContainer?.visibility = View.VISIBLE
                // Up to three tag titles are shown. The first view is always filled; the second
                // and third are made visible only when the list has more than one or more than two
                // entries, and are otherwise left as the layout set them.
                tags?.let {
                    tagOneView?.text = it[0].title
                    if (it.size > 1) {
                        tagTwoView?.text = it[1].title
                        tagTwoView?.visibility = View.VISIBLE
                    }
                    if (it.size > 2) {
                        tagThreeView?.text = it[2].title
                        tagThreeView?.visibility = View.VISIBLE
                    }
                }
                tagContainer?.setOnClickListener(CouponClickListener(this))
                // Coupon price and tip text are first computed only on this branch; later
                // refreshes come from the SKU layout listeners and observers.
                refreshPriceAndTag()
            }
            skuSelectorContainer?.setOnClickListener(PurchaseClickListener2(this))
            skuItemGroupLayout?.onSkuInfoRefreshListener = SkuInfoCallback(this)
            skuItemGroupLayout?.onSkuCountRefreshListener = RefreshLambda(this)
            // Posted so that it runs after the loading view has been laid out.
            loadingView?.post(LoadingStateRunnable(this))
            skuInfo?.notification?.let { campaign ->
                if (ECLivePromotionManager.getInstance().isSeckillActive()) {
                    (countdownLayout?.takeIf { CountdownTimer.getCurrentTime() >= campaign.startTime })?.let {
                        it.visibility = View.VISIBLE
                        val params = promotionView?.layoutParams as ViewGroup.MarginLayoutParams
                        params.setMargins(
                            0,
                            LiveCommerceUtils.dp2px(it.context, 3f),
                            0,
                            0
                        )
                        promotionView?.layoutParams = params
                    }
                    // The listener is added whenever seckill is active and a campaign exists, even
                    // before it starts, so the tick can switch the row on later.
                    ECLivePromotionManager.getInstance().countdownDispatcher
                        .addListener(seckillTickListener)
                }
            }
            // The image opens the gallery only when LiveCommerceUtils.isClickEnabled() allows
            // clicks.
            skuImageView?.takeIf { LiveCommerceUtils.isClickEnabled() }?.setOnClickListener(GalleryClickListener(this))
        }
        if (!PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33749).isSupported) {
            // Observers are bound to this fragment as lifecycle owner and are registered before
            // loadSkuData, so the load's results reach them.
            viewModel?.let {
                it.getUiSkuInfoLiveData().observe(this, SkuDataObserver(this))
                it.promotionLiveData.observe(this, PromotionObserver(this))
                it.clearSelection.observe(this, SelectionObserver(this))
                it.getCheckSkuCountData().observe(this, SkuCountObserver(this))
                it.refreshLiveData().observe(this, LoadingFinishedObserver(this))
                it.getToastLiveData().observe(this, SchemeMessageObserver(this))
            }
        }
        currentViewModel.loadSkuData()
    }

    /** The picked SKU, for the sheet made again after a turn of the phone. */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        skuItemGroupLayout?.run {
            // The `?: return` exits onSaveInstanceState itself, so with no selected ids neither
            // the selection nor the count is written.
            outState.putStringArray("sku_selection", getSelectedSkuIdList() ?: return)
            outState.putInt("sku_count", purchaseCount)
        }
    }

    /**
     * Chooses between two tip messages packed into statusText as "before,after". With statusText
     * "a,b", tipView shows "b" when the product is promoting with tags and the value read from the
     * SKU layout reaches minCount, and shows "a" otherwise.
     */
    private fun updateTagText() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 33738).isSupported) {
            return
        }
        val info = skuInfo ?: return
        val statusText = info.statusText ?: return
        // Without a comma, or with no statusText, tipView keeps its current text.
        if (statusText.contains(",")) {
            val parts = statusText.split(",")
            if (parts.size >= 2) {
                if (!LiveCommerceUtils.isSkuHidden() && !CollectionUtils.isEmpty(skuInfo?.tags) && skuInfo?.isPromoting == true) {
                    // The compared value comes from getSkuCountPrice when no pre-purchase toast
                    // exists, and from getAllSKuMinPrice when one does. A missing layout gives -1,
                    // which can only pass when minCount is negative.
                    val skuCount = if (skuItemGroupLayout?.getSkuToastBeforePurchase() == null) {
                        skuItemGroupLayout?.getSkuCountPrice() ?: -1
                    } else {
                        skuItemGroupLayout?.getAllSKuMinPrice() ?: -1
                    }
                    // A missing minCount counts as 0.
                    if (skuCount >= (skuInfo?.minCount ?: 0)) {
                        tipView?.text = parts[1]
                        return
                    }
                }
                tipView?.text = parts[0]
            }
        }
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 33756).isSupported) {
            return
        }
        super.onDestroyView()
        // Removed here as well as in dismiss, because the view can be destroyed without dismiss
        // being called.
        ECLivePromotionManager.getInstance().countdownDispatcher.removeListener(seckillTickListener)
        if (!PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 33750).isSupported) {
            viewCache?.clear()
        }
    }

    /**
     * Coupon first, then tip: both read the same skuInfo and SKU layout state.
     */
    fun refreshPriceAndTag() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 33757).isSupported) {
            return
        }
        updateCouponPrice()
        updateTagText()
    }

    /**
     * Keeps the stock-release toast current on each tick. It acts only while the toast is visible
     * and skuInfo has a promotion.
     */
    val stockTickListener = object : CountdownDispatcher.TickObserver {
        override fun onTick(time: Long): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 33721)
            if (result.isSupported) {
                return result.result as Boolean
            }
            skuInfo?.promotion?.let {
                if (skuToastView?.visibility == View.VISIBLE) {
                    // If the selection still matches the view model's selected SKU, the countdown
                    // is redrawn. Otherwise the toast is dropped, the selector gets its normal
                    // background and becomes clickable again, and the view model is set
                    // refreshing.
                    if (viewModel?.selectedSkuId == skuItemGroupLayout?.getSkuId()) {
                        updateCountdown(it)
                    } else {
                        skuToastView?.visibility = View.GONE
                        skuSelectorContainer?.setBackgroundResource(R.drawable.ec_bg_sku_select_container)
                        skuSelectorContainer?.isClickable = true
                        viewModel?.setRefreshing(true)
                    }
                }
            }
            // Always returns true, whatever happened on this tick.
            return true
        }
    }

    /**
     * Builds the stock toast from promotion.msgTemplate by replacing the literal "${t}"
     * placeholder. When nextReleaseTime is set, the placeholder becomes mm:ss of remainingMillis;
     * for example, 125000 ms gives minutes 2 and seconds (125000 - 120000) / 1000 = 5, so "02:05".
     * Minutes are not capped, so 6,000,000 ms gives "100:00".
     */
    fun updateCountdown(promotion: PromotionItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(promotion), this, changeQuickRedirect, false, 33735).isSupported) {
            return
        }
        val text = when {
            promotion.nextReleaseTime > 0L -> {
                val remainingMillis = promotion.remainingMillis
                if (remainingMillis > 0) {
                    val sb = StringBuilder()
                    val minutes = remainingMillis / 60000L
                    if (minutes <= 9L) sb.append(0)
                    sb.append(minutes)
                    sb.append(":")
                    val seconds = (remainingMillis - 60000L * minutes) / 1000L
                    if (seconds <= 9L) sb.append(0)
                    sb.append(seconds)
                    promotion.msgTemplate?.let {
                        if (it.contains("\${t}")) {
                            it.replace("\${t}", sb.toString())
                        } else {
                            ""
                        }
                    } ?: ""
                } else {
                    // Once the release time has passed, the toast is hidden and the SKU info is
                    // reloaded; the empty text then hides the toast again below.
                    skuToastView?.visibility = View.GONE
                    viewModel?.refreshSkuInfo(false)
                    ""
                }
            }
            // Otherwise, when countDownMinute is positive, the plain minute count is substituted,
            // so 15 gives "15".
            promotion.countDownMinute > 0 && promotion.msgTemplate != null -> {
                promotion.msgTemplate?.let {
                    if (it.contains("\${t}")) {
                        it.replace("\${t}", promotion.countDownMinute.toString())
                    } else {
                        ""
                    }
                } ?: ""
            }
            else -> ""
        }
        // A template without "${t}", or with no case matched, yields an empty string, which hides
        // the toast.
        if (!TextUtils.isEmpty(text)) {
            skuToastView?.text = text
            skuToastView?.visibility = View.VISIBLE
        } else {
            skuToastView?.visibility = View.GONE
        }
    }

    /**
     * Drives the seckill countdown row on each dispatcher tick while the campaign has not ended.
     */
    private val seckillTickListener = object : CountdownDispatcher.TickObserver {
        override fun onTick(time: Long): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 33707)
            if (result.isSupported) {
                return result.result as Boolean
            }
            skuInfo?.notification?.takeIf { it.endTime > time }?.let { campaignInfo ->
                if (!PatchProxy.proxy(
                        arrayOf<Any?>(time, campaignInfo),
                        this@ECSkuDialogFragment,
                        changeQuickRedirect,
                        false,
                        33746
                    ).isSupported
                ) {
                    // Before startTime the row is left untouched; from startTime on it is revealed
                    // once, guarded by its GONE check, with the same 3 dp margin change.
                    if (campaignInfo.startTime <= time) {
                        countdownLayout?.takeIf { it.visibility == View.GONE }?.let {
                            it.visibility = View.VISIBLE
                            val params = promotionView?.layoutParams as ViewGroup.MarginLayoutParams
                            params.setMargins(
                                0,
                                LiveCommerceUtils.dp2px(it.context, 3f),
                                0,
                                0
                            )
                            promotionView?.layoutParams = params
                        }
                        // The text is hidden on every tick and shown again only while under a day
                        // (86400000 ms) remains. With 3600000 ms left it reads "01 : 00 : 00".
                        countdownTextView?.let { textView ->
                            textView.visibility = View.GONE
                            // The countdown text is only shown within the last day
                            textView.takeIf { campaignInfo.endTime - time < 86400000L }?.let {
                                it.text = it.context.getString(
                                    R.string.ec_dialog_live_cart_countdown,
                                    formatCountdown(campaignInfo.endTime - time)
                                )
                                it.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                // Returns true while the campaign is still running.
                return true
            }
            // Once endTime is reached or the notification is gone, the row is hidden, the
            // promotion text gets its 10 dp top margin back, the campaign is dropped from skuInfo,
            // and false is returned.
            countdownLayout?.visibility = View.GONE
            countdownTextView?.visibility = View.GONE
            val params = promotionView?.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, LiveCommerceUtils.dp2px(context, 10f), 0, 0)
            promotionView?.layoutParams = params
            skuInfo?.notification = null
            return false
        }
    }

    /**
     * Applies a pushed campaign or SKU update, but only when one of the tag ids, as a string,
     * equals skuInfo.shopLogo and seckill is active; in every other case nothing changes,
     * including the SKU info.
     */
    fun handleSkuUpdate(
        campaignInfo: UpdatedCampaignInfo,
        updatedSkuInfo: UpdatedSkuInfo?,
        tags: List<Long>?,
        timestamp: Long
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(campaignInfo, updatedSkuInfo, tags, timestamp),
                this,
                changeQuickRedirect,
                false,
                33743
            ).isSupported
        ) {
            return
        }
        tags?.let {
            val tagId = it.find { tag ->
                TextUtils.equals(
                    tag.toString(),
                    skuInfo?.shopLogo
                )
            }
            tagId?.takeIf {
                ECLivePromotionManager.getInstance().isSeckillActive()
            }?.let {
                if (campaignInfo.isValid) {
                    // A valid campaign is converted using the pushed timestamp and stored on
                    // skuInfo. The row is shown if it has already started, and the tick listener
                    // is added so the countdown keeps running.
                    LiveCommerceUtils.convertCampaign(campaignInfo, timestamp)?.let { campaign ->
                        skuInfo?.notification = campaign
                        (countdownLayout?.takeIf { CountdownTimer.getCurrentTime() >= campaign.startTime })?.let {
                            it.visibility = View.VISIBLE
                            val params = promotionView?.layoutParams as ViewGroup.MarginLayoutParams
                            params.setMargins(
                                0,
                                LiveCommerceUtils.dp2px(it.context, 3f),
                                0,
                                0
                            )
                            promotionView?.layoutParams = params
                        }
                        ECLivePromotionManager.getInstance().countdownDispatcher
                            .addListener(seckillTickListener)
                    }
                } else {
                    // An invalid campaign clears the countdown state as at campaign end, and also
                    // removes the tick listener directly.
                    countdownTextView?.visibility = View.GONE
                    countdownLayout?.visibility = View.GONE
                    val params = promotionView?.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(0, LiveCommerceUtils.dp2px(context, 10f), 0, 0)
                    promotionView?.layoutParams = params
                    skuInfo?.notification = null
                    ECLivePromotionManager.getInstance().countdownDispatcher
                        .removeListener(seckillTickListener)
                }
                // Applied after the campaign branch, whichever branch ran.
                updatedSkuInfo?.let {
                    viewModel?.updateSkuInfo(it)
                }
            }
        }
    }

    /**
     * Shows the coupon price and returns it, or hides the coupon row and returns null. It uses the
     * same promoting-with-tags condition as updateTagText.
     */
    fun updateCouponPrice(): String? {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 33744)
        if (result.isSupported) {
            return result.result as String?
        }
        return if (!LiveCommerceUtils.isSkuHidden() && !CollectionUtils.isEmpty(skuInfo?.tags) && skuInfo?.isPromoting == true) {
            // With a pre-purchase toast, the product-level formatPrice is shown; without one, the
            // selected SKU's coupon price from the layout is shown.
            if (skuItemGroupLayout?.getSkuToastBeforePurchase() != null) {
                skuInfo?.formatPrice()?.let {
                    couponContainer?.visibility = View.VISIBLE
                    couponPriceView?.setPriceText(it)
                    couponPriceView?.setTextColor(resources.getColor(R.color.ec_C099))
                    return it
                }
            } else {
                skuItemGroupLayout?.getSkuCouponPrice()?.let {
                    couponContainer?.visibility = View.VISIBLE
                    couponPriceView?.setPriceText(it)
                    couponPriceView?.setTextColor(resources.getColor(R.color.ec_C099))
                    return it
                }
            }
            // Reached when the chosen price source returned null.
            couponContainer?.visibility = View.GONE
            null
        } else {
            couponContainer?.visibility = View.GONE
            null
        }
    }

    /**
     * Show animation: both the loading and content views start fully transparent, and the animator
     * runs from scaleFactor to 0.73 over 200 ms with deceleration. AnimationUpdateListener
     * receives the three refs to share state across frames.
     */
    override fun startSlideAnimation(offset: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(offset), this, changeQuickRedirect, false, 33755).isSupported) {
            return
        }
        try {
            if (PatchProxy.proxy(arrayOf<Any?>(offset), this, changeQuickRedirect, false, 33737).isSupported) {
                return
            }
            // If any of the three views is missing, no animation starts and they keep whatever
            // alpha they had.
            contentView ?: return
            loadingView ?: return
            contentContainer ?: return
            val intRef = Ref.IntRef()
            val floatRef = Ref.FloatRef()
            val floatRef2 = Ref.FloatRef()
            loadingView?.alpha = 0.0f
            contentContainer?.alpha = 0.0f
            val valueAnimator = ValueAnimator.ofFloat(scaleFactor, 0.73f)
            valueAnimator.setDuration(200L)
            valueAnimator.setInterpolator(DecelerateInterpolator())
            valueAnimator.addUpdateListener(
                AnimationUpdateListener(
                    this,
                    floatRef2,
                    floatRef,
                    intRef
                )
            )
            animator = valueAnimator
            animator?.start()
        } catch (e: Exception) {
        }
    }

    /**
     * Hide animation, the reverse of the show animation: it runs from 0.73 to scaleFactor over 200
     * ms with acceleration, starting fully opaque. The callback is handed to both the update
     * listener and the end listener.
     */
    fun hideWithAnimation(callback: (() -> Unit)? = null) {
        if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 33753).isSupported) {
            return
        }
        try {
            if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 33741).isSupported) {
                return
            }
            // If any of these views is missing, the method returns without starting an animation
            // and the callback is not passed on.
            contentView ?: return
            loadingView ?: return
            contentContainer ?: return
            if (!PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 33731).isSupported) {
                // A running show animation is cancelled with its listeners removed first, so its
                // frames cannot mix with the hide.
                animator?.removeAllUpdateListeners()
                animator?.removeAllListeners()
                animator?.cancel()
                animator = null
            }
            val intRef = Ref.IntRef()
            val floatRef = Ref.FloatRef()
            val floatRef2 = Ref.FloatRef()
            loadingView?.alpha = 1.0f
            contentContainer?.alpha = 1.0f
            val valueAnimator = ValueAnimator.ofFloat(0.73f, scaleFactor)
            valueAnimator.setDuration(200L)
            valueAnimator.setInterpolator(AccelerateInterpolator())
            valueAnimator.addUpdateListener(
                AnimationUpdateWithCallbackListener(
                    this,
                    floatRef2,
                    floatRef,
                    intRef,
                    callback
                )
            )
            valueAnimator.addListener(
                AnimationEndListener(
                    this,
                    floatRef2,
                    floatRef,
                    intRef,
                    callback
                )
            )
            animator = valueAnimator
            animator?.start()
        } catch (e: Exception) {
        }
    }

    /**
     * Formats milliseconds as an optional day count followed by zero-padded hours, minutes and
     * seconds separated by " : ". For example, 90061000 ms is 1 day plus 3661000 ms, which gives
     * "1天01 : 01 : 01". Zero or negative input gives "00:00:00", with no spaces.
     */
    private fun formatCountdown(time: Long): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 33739)
        if (result.isSupported) {
            return result.result as String
        }
        return if (time <= 0L) {
            "00:00:00"
        } else {
            val sb = StringBuilder()
            var remainingTime = time
            val days = time / 86400000L
            // Days are printed only when at least one full day remains; hours are then taken from
            // the remainder, so they stay below 24.
            if (days > 0) {
                remainingTime -= 86400000L * days
                sb.append(days)
                sb.append("天")
            }
            val hours = remainingTime / 3600000L
            remainingTime -= 3600000L * hours
            if (hours <= 9) {
                sb.append(0)
            }
            sb.append(hours)
            sb.append(" : ")
            val minutes = remainingTime / 60000L
            remainingTime -= 60000L * minutes
            if (minutes <= 9) {
                sb.append(0)
            }
            sb.append(minutes)
            sb.append(" : ")
            val seconds = remainingTime / 1000
            if (seconds <= 9) {
                sb.append(0)
            }
            sb.append(seconds)
            sb.toString()
        }
    }

    /**
     * Hook read by every patch-proxy guard in this class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
