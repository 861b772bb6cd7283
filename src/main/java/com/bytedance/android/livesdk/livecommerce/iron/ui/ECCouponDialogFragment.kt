/*
 * Shows a product's coupon sheet as a bottom dialog, in one of two modes fixed when the object is
 * built: a Bullet container that loads a remote card with JSON made from the launch arguments, or
 * a native list built from view-model LiveData. newInstance packs the arguments into a Bundle.
 * onPrepare switches between the two layouts, and onActivityCreated then either copies the
 * arguments into the view model and starts observing and fetching, or registers with EventBus and
 * loads the card URI. In native mode onResume stamps openTime and onDismiss reports the elapsed
 * time; in Bullet mode onDismiss destroys the container and unregisters. The closeFromButton flag
 * decides whether dismiss() runs the callback and the slide-out animation or closes the dialog
 * directly.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import com.bytedance.android.livesdk.livecommerce.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.bytedance.android.ec.bullet.event.CloseBulletEvent
import com.bytedance.android.livesdk.commerce.CommerceFeature
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.bytedance.android.livesdk.livecommerce.base.ECBaseDialogFragment
import com.bytedance.android.livesdk.livecommerce.bullet.BulletProviders
import com.bytedance.android.livesdk.livecommerce.events.EnterProductCouponPageEvent
import com.bytedance.android.livesdk.livecommerce.events.ProductCouponPageDurationEvent
import com.bytedance.android.livesdk.livecommerce.events.ShowInProductCouponEvent
import com.bytedance.android.livesdk.livecommerce.events.TrackingUtils
import com.bytedance.android.livesdk.livecommerce.util.ScreenUtils
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.bytedance.android.livesdk.livecommerce.view.ECPriceView
import com.bytedance.android.livesdk.livecommerce.view.coupon.CouponItemView
import com.bytedance.ies.bullet.core.params.BulletLoaderParamsUriBuilder
import com.bytedance.ies.bullet.kit.lynx.params.BaseLynxKitParamsBuilder
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * A bottom-sheet dialog whose mode flag, listener list and timing fields are shared by the
 * lifecycle callbacks, the LiveData observers and the dismiss animation.
 */
class ECCouponDialogFragment : ECBaseDialogFragment<ECCouponViewModel>() {
    /**
     * Starts true, so a plain dismiss() animates and fires onDismissCallback. closeDialog and
     * runAfterDismiss clear it, so the next dismiss() goes straight to the base class.
     */
    private var closeFromButton = true
    /**
     * The observers add each CouponItemView they build, and the scroll listener walks the list on
     * vertical scroll. Entries are weak references, so an item view that is gone yields null and
     * is skipped.
     */
    val scrollListeners = ArrayList<WeakReference<ScrollListener>>()
    var onDismissCallback: (() -> Unit)? = null
    /** Gets the meta id of a coupon the viewer claimed or picked here. */
    var onCouponClaimed: ((String?) -> Unit)? = null
    /**
     * The scale the dismiss animator ends at, and the floor of its alpha formula. It must stay
     * below getHeightRatio (0.73), or the alpha formula divides by zero or by a negative span.
     */
    var initialScale = 0.7f
    /**
     * Set once in init and read by every lifecycle method here, so the mode cannot change while
     * the dialog lives.
     */
    private var useBulletView = false
    var extraParams: Map<String, String>? = null

    /**
     * Bullet mode needs both the commerce feature and a non-empty coupon list URL; otherwise the
     * field stays false and the native list is used.
     */
    init {
        if (CommerceFeature.isCommerceEnabled()) {
            useBulletView = !ECLivePromotionManager.getInstance().couponListUrl.isNullOrEmpty()
        }
    }

    override fun useAltTheme(): Boolean {
        return true
    }

    override fun getLayoutId(): Int = R.layout.ec_coupon_dialog

    override fun createContentLayoutParams(): ViewGroup.MarginLayoutParams {
        // In full-screen mode the sheet spans the width and takes heightRatio of the screen
        // height, pinned to the bottom; a 2000 px screen gives int(2000 × 0.73) = 1460 px.
        return if (ECLivePromotionManager.getInstance().isFullScreen()) {
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getScreenHeight(context) * heightRatio).toInt()
            ).also {
                it.gravity = Gravity.BOTTOM
            }
        } else {
            // The cast expects the base class to return FrameLayout params; the dismiss animator
            // moves the sheet only when they are.
            super.createContentLayoutParams() as FrameLayout.LayoutParams
        }
    }

    override fun onPrepare() {
        super.onPrepare()
        // Native mode hides the Bullet container, shows the native layout and wires a tap on the
        // root to closeDialog, which skips the animated path.
        if (!useBulletView) {
            requireView().findViewById<BulletContainerView>(R.id.bullet_view).apply {
                visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.ll_native).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.arg_root).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    closeDialog()
                }
            })
            arguments?.apply {
                // apply_coupon 1 with a non-empty price shows the apply label and the price. 1
                // with an empty price, or 2, shows the remove label and hides the price. Any other
                // value, including the 0 that Bundle returns for a missing key, leaves the layout
                // as inflated. The Int argument makes getString resolve to the fragment's resource
                // lookup.
                if (getInt("apply_coupon") == 1 && !TextUtils.isEmpty(getString("coupon_price", ""))) {
                    view?.findViewById<TextView?>(R.id.tv_enable_coupon)?.text =
                        getString(R.string.ec_checkout_btn_apply_coupon);
                    view?.findViewById<ECPriceView?>(R.id.use_coupon_price)?.setPriceText(
                        getString("coupon_price")
                    )
                    view?.findViewById<ECPriceView?>(R.id.use_coupon_price)?.visibility =
                        View.VISIBLE
                } else if (getInt("apply_coupon") == 1 || getInt("apply_coupon") == 2) {
                    view?.findViewById<TextView?>(R.id.tv_enable_coupon)?.text =
                        getString(R.string.ec_coupon_detail_remove_title);
                    view?.findViewById<ECPriceView?>(R.id.use_coupon_price)?.visibility =
                        View.GONE
                }
            }

            //默认加载态
            view?.findViewById<LinearLayout?>(R.id.ec_coupon_loading_wrapper)?.visibility = View.VISIBLE
            // The price row and the more-coupon hint stay hidden until the couponList or
            // selectedCoupons observer receives non-empty data.
            view?.findViewById<LinearLayout?>(R.id.ll_enable_coupon_price)?.visibility = View.GONE
            view?.findViewById<TextView?>(R.id.ec_more_coupon_hint)?.visibility = View.GONE

            view?.findViewById<NestedScrollView?>(R.id.scroll_view)
                ?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                    override fun onScrollChange(
                        v: NestedScrollView,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int
                    ) {
                        // Horizontal-only changes are ignored, so item views hear only about
                        // vertical scrolling.
                        if (scrollY == oldScrollY) return

                        scrollListeners.forEach { it.get()?.onScrolled() }
                    }
                })
        } else {
            // In Bullet mode only the container shows; its content comes from the URI loaded in
            // onActivityCreated.
            requireView().findViewById<BulletContainerView>(R.id.bullet_view).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.ll_native).apply {
                visibility = View.GONE
            }
        }

    }

    /**
     * Clears closeFromButton before delegating, so a dismiss triggered this way skips
     * onDismissCallback and the slide-out animation.
     */
    override fun runAfterDismiss(afterDismiss: Runnable?) {
        closeFromButton = false
        super.runAfterDismiss(afterDismiss)
    }

    /**
     * Also the start value of the dismiss animator, so the mask alpha begins at exactly 1.
     */
    override fun getHeightRatio(): Float {
        return 0.73f
    }

    override fun getExitAnimation(): Int {
        return 3
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Native mode copies the launch arguments into the view model, then observes before
        // fetching so the first results reach the observers.
        if (!useBulletView) {
            viewModel?.apply {
                arguments?.apply {
                    couponId = getString(ARG_SHOP_ID)
                    pageType = getString(ARG_PRICE)
                    shopId = getString(ARG_PRODUCT_ID)
                    roomId = getString(ARG_ROOM_ID)
                    anchorId = getString(ARG_AUTHOR_ID)
                    sourceType = getString(ARG_PROMOTION_ID)
                    enterFrom = getString(ARG_COMMODITY_TYPE)
                    pageSource = getString(ARG_CARRIER_TYPE)
                }

                observeData()
                fetchData()
            }
        } else {
            // Paired with the unregister in onDismiss; it is needed for CloseBulletEvent to reach
            // onCloseBulletBottomDialogEvent.
            EventBus.getDefault().register(this)
            val listUrl = ECLivePromotionManager.getInstance().couponListUrl
            // Packs the card URL and the bid "e_commerce" into a loader URI for
            // BulletContainerView.loadUri.
            val simpleUri = BulletLoaderParamsUriBuilder().apply {
                bid = listOf("e_commerce")
                sdkContext = BaseLynxKitParamsBuilder()
                    .also { it.overrideGlobalProps("") }.also { it.overrideLocalProps("") }
                    .also { it.card(listUrl) }.createBuilder().build()
            }.createBuilder().build()
            var initialData = ""

            try {
                // Builds the card's initial data: sheet height in pixels, product, price and room
                // values from the arguments, an app name picked by the LiveCommerceUtils checks,
                // and nested raw_data and log_data objects for tracking.
                val json = JSONObject().apply {
                    put("height", (ScreenUtils.getScreenHeight(context) * heightRatio).toInt())
                    put("shop_id", arguments?.getString(ARG_SHOP_ID))
                    put("product_id", arguments?.getString(ARG_PRODUCT_ID))
                    put("min_price", arguments?.getString(ARG_PRICE))
                    put("coupon_price", arguments?.getString(ARG_COUPON_PRICE))
                    // Bundle.getInt yields 0 when the key is absent.
                    put("auto_apply", arguments?.getInt(APPLY_COUPON))
                    put("room_id", arguments?.getString(ARG_ROOM_ID))
                    if (LiveCommerceUtils.isDouyin()) {
                        put("app_name", "douyin")
                    } else if (LiveCommerceUtils.isHuoshan()) {
                        put("app_name", "huoshan")
                    } else if (LiveCommerceUtils.isToutiao()) {
                        put("app_name", "toutiao")
                    } else if (LiveCommerceUtils.isXigua()) {
                        put("app_name", "xigua")
                    }

                    put("raw_data", JSONObject().apply {
                        put("promotion_source", arguments?.getString(ARG_COMMODITY_TYPE))
                        put("product_id", arguments?.getString(ARG_PRODUCT_ID))
                        put("promotion_id", arguments?.getString(ARG_PROMOTION_ID))
                    })
                    put("log_data", JSONObject().apply {
                        put("_param_live_platform", "live")
                        put("author_id", arguments?.getString(ARG_AUTHOR_ID))
                        put("room_id", arguments?.getString(ARG_ROOM_ID))
                        put("follow_status", TrackingUtils.getFollowStatus())
                        put("entrance_info", TrackingUtils.getLiveListParams())
                        put("EVENT_ORIGIN_FEATURE", "TEMAI")
                        put("enter_from", "live")
                    })
                }

                // Any exception while building the JSON leaves initialData at its starting value,
                // and the container still loads with it.
                initialData = json.toString()
            } catch (ex: Exception) {}

            requireView().findViewById<BulletContainerView>(R.id.bullet_view).apply {
                // The core provider is set before loadUri, and initial_data travels in the Bundle
                // passed along with the URI.
                setCoreProviderFactory(BulletProviders.getCoreProvider())

                val data = Bundle().apply {
                    putString("initial_data", initialData)
                }

                loadUri(simpleUri, data)

            }
        }

    }

    /**
     * The three observers share the loading, list and empty views, so whichever fires last decides
     * what shows. A null or empty list returns early and leaves the loading state on screen.
     */
    private fun ECCouponViewModel.observeData() {
        couponList.observe(this@ECCouponDialogFragment, Observer {
            if (it.isNullOrEmpty()) return@Observer
            requireView().findViewById<LinearLayout>(R.id.ec_coupon_loading_wrapper).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_enable_coupon_price).visibility =
                View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.scroll_view).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.no_coupon_host).visibility = View.GONE

            // Clearing first lets a new emission replace the list instead of adding to it.
            requireView().findViewById<LinearLayout>(R.id.coupon_list_view).removeAllViews()

            // If the fragment is detached, the views have already been switched but no items are
            // built.
            val ctx = context ?: return@Observer
            for (coupon in it) {
                val itemView = CouponItemView(ctx)
                itemView.bind(LiveCommerceUtils.toCouponInfo(coupon))
                // A click sends a tracking event with the view-model identifiers; applying goes
                // through the view model.
                itemView.clickHandler = object : CouponItemView.CouponClickListener {
                    override fun onCouponClick(coupon: String?) {
                        ShowInProductCouponEvent(
                            "product_params_detail",
                            coupon,
                            viewModel?.roomId,
                            viewModel?.anchorId,
                            viewModel?.shopId,
                            viewModel?.sourceType,
                            viewModel?.enterFrom,
                            viewModel?.pageSource,
                            extraParams
                        ).send()
                    }

                    override fun onApply(coupon: String?, callback: (Boolean, Int) -> Unit) {
                        // Here onCouponClaimed fires only when applyCoupon reports status 0, and
                        // before the item's own callback runs; for example, status 1 passes the
                        // result on without a claim.
                        viewModel?.applyCoupon(coupon) { canApply, status ->
                            if (status == 0) onCouponClaimed?.invoke(coupon)
                            callback(canApply, status)
                        }
                    }
                }

                requireView().findViewById<LinearLayout>(R.id.coupon_list_view).addView(itemView)
                // Registered here so the scroll listener on scroll_view can notify this item.
                scrollListeners.add(WeakReference(itemView))
            }
        })

        // Builds items the same way as couponList, but into coupon_list_apply_view, and shows the
        // more-coupon hint instead of the price row.
        selectedCoupons.observe(this@ECCouponDialogFragment, Observer {
            if (it.isNullOrEmpty()) return@Observer
            requireView().findViewById<LinearLayout?>(R.id.ec_coupon_loading_wrapper)?.visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.ec_more_coupon_hint).visibility =
                View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.scroll_view).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.no_coupon_host).visibility = View.GONE

            requireView().findViewById<LinearLayout>(R.id.coupon_list_apply_view).removeAllViews()

            val ctx = context ?: return@Observer
            for (coupon in it) {
                val itemView = CouponItemView(ctx)
                itemView.bind(LiveCommerceUtils.toCouponInfo(coupon))
                itemView.clickHandler = object : CouponItemView.CouponClickListener {
                    override fun onCouponClick(coupon: String?) {
                        ShowInProductCouponEvent(
                            "product_params_detail",
                            coupon,
                            viewModel?.roomId,
                            viewModel?.anchorId,
                            viewModel?.shopId,
                            viewModel?.sourceType,
                            viewModel?.enterFrom,
                            viewModel?.pageSource,
                            extraParams
                        ).send()
                    }

                    override fun onApply(coupon: String?, callback: (Boolean, Int) -> Unit) {
                        // Already the viewer's: the pick goes with the sheet's order.
                        onCouponClaimed?.invoke(coupon)
                        // Unlike the couponList handler, the claim callback runs before
                        // applyCoupon and whatever its result.
                        viewModel?.applyCoupon(coupon, callback)
                    }

                }

                requireView().findViewById<LinearLayout?>(R.id.coupon_list_apply_view)?.addView(
                    itemView
                )
                scrollListeners.add(WeakReference(itemView))
            }
        })

        // Any emission, whatever its value, ends the loading state and shows the no-coupon view.
        applyResult.observe(this@ECCouponDialogFragment, Observer {
            requireView().findViewById<LinearLayout?>(R.id.ec_coupon_loading_wrapper)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout?>(R.id.no_coupon_host)?.visibility = View.VISIBLE
        })
    }

    /**
     * When closeFromButton is true, dismiss() runs onDismissCallback and then animates, and
     * AnimatorEndListener finishes with dismissAllowingStateLoss. When false, it calls the base
     * dismiss with no callback and no animation.
     */
    override fun dismiss() {
        if (closeFromButton) {
            onDismissCallback?.invoke()
            animateDismiss()
        } else {
            super.dismiss()
        }
    }

    /**
     * Lets the Bullet card close the sheet; the event arrives only while the fragment is
     * registered in Bullet mode.
     */
    @Subscribe
    fun onCloseBulletBottomDialogEvent(event: CloseBulletEvent) {
        closeDialog()
    }

    /**
     * Kept so that a second animateDismiss can cancel the first before it starts.
     */
    private var animator: ValueAnimator? = null
    /**
     * Set in onResume; onDismiss subtracts it to get the page duration, so after several resumes
     * only the last stretch counts.
     */
    private var openTime: Long = 0

    override fun onDismiss(dialog: DialogInterface) {
        if (useBulletView) {
            // Destroys the container and unregisters before the base onDismiss runs.
            view?.findViewById<BulletContainerView?>(R.id.bullet_view)?.onDestroy()
            EventBus.getDefault().unregister(this)
        } else {
            ProductCouponPageDurationEvent(
                pageName = "product_params_detail",
                duration = LiveCommerceUtils.currentTimeMillis() - openTime,
                roomId = viewModel?.roomId,
                authorId = viewModel?.anchorId,
                productId = viewModel?.shopId,
                commodityId = viewModel?.sourceType,
                commodityType = viewModel?.enterFrom,
                carrierType = viewModel?.pageSource,
                params = extraParams
            ).send()
            // Drops the item references once the sheet is closing.
            scrollListeners.clear()
        }
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!useBulletView) {
            // Native mode only: marks the start of the duration window and sends the enter-page
            // event.
            openTime = LiveCommerceUtils.currentTimeMillis()
            EnterProductCouponPageEvent(
                "product_params_detail",
                viewModel?.roomId,
                viewModel?.anchorId,
                viewModel?.shopId,
                viewModel?.sourceType,
                viewModel?.enterFrom,
                viewModel?.pageSource,
                extraParams
            ).send()
        }

    }

    /**
     * Clears closeFromButton first so dismiss() takes the direct path.
     */
    fun closeDialog() {
        closeFromButton = false
        dismiss()
    }

    private fun animateDismiss(afterDismiss: (() -> Unit)? = null) {
        try {
            // With no content view there is nothing to animate, and no dismissal follows from this
            // call.
            if (contentView == null) return
            // Listeners are removed before cancel, because cancel fires onAnimationEnd, which
            // would otherwise run the old end listener and dismiss the dialog early.
            animator?.cancelAndRemoveAllListeners()
            animator = null

            // These Ref holders carry each frame's values and are handed to both the update
            // listener and the end listener.
            val scale = Ref.FloatRef()
            val alpha = Ref.FloatRef()
            val topMargin = Ref.IntRef()
            //背景遮罩随动画从不透明渐变为透明
            view?.findViewById<LinearLayout?>(R.id.ec_dialog_bg_mask)?.alpha = 1f
            // Runs from 0.73 to initialScale over 200 ms, and each frame sets the mask alpha and
            // the top margin. With initialScale 0.7 and a 2000 px screen: at the start alpha is 1
            // and the margin 540; at 0.715 alpha is 0.5 and the margin 570; at the end alpha is 0
            // and the margin 600.
            val animator = ValueAnimator.ofFloat(0.73f, initialScale).apply {
                duration = 200
                interpolator = AccelerateInterpolator()
                addUpdateListener(
                    AnimatorUpdateListener(
                        this@ECCouponDialogFragment,
                        scale,
                        alpha,
                        topMargin,
                        afterDismiss
                    )
                )
                addListener(
                    AnimatorEndListener(
                        this@ECCouponDialogFragment,
                        scale,
                        alpha,
                        topMargin,
                        afterDismiss
                    )
                )
            }

            // Stored before start, so a later call finds it and cancels it.
            this.animator = animator

            animator.start()
        } catch (e: Exception) {
        }
    }

    /**
     * Order matters: the listeners go first so that cancel() reaches none of them.
     */
    private fun ValueAnimator.cancelAndRemoveAllListeners() {
        removeAllUpdateListeners()
        removeAllListeners()
        cancel()
    }

    /**
     * Maps the animated scale on each frame to the mask alpha and the sheet's top margin.
     */
    class AnimatorUpdateListener(
        private val fragment: ECCouponDialogFragment,
        private val scale: Ref.FloatRef,
        private val alpha: Ref.FloatRef,
        private val topMargin: Ref.IntRef,
        private val afterDismiss: (() -> Unit)? = null
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            try {
                if (fragment.contentView == null ||
                    fragment.requireView().findViewById<LinearLayout?>(R.id.ec_dialog_bg_mask) == null
                ) return

                // Alpha places the scale between initialScale and heightRatio: 0 at the end, 1 at
                // the start.
                scale.element = animation!!.animatedValue as Float
                alpha.element =
                    (scale.element - fragment.initialScale) / (fragment.heightRatio - fragment.initialScale)

                fragment.requireView().findViewById<LinearLayout?>(R.id.ec_dialog_bg_mask)?.alpha =
                    alpha.element

                // The margin is the part of the screen height the scale does not cover, so the
                // sheet drops as the scale falls.
                topMargin.element =
                    ((1 - scale.element) * ScreenUtils.getScreenHeight(fragment.context)).toInt()
                val view = fragment.contentView
                val params = view.layoutParams

                // Only FrameLayout params take the margin here; with any other params the mask
                // still fades but the sheet does not move.
                if (params !is FrameLayout.LayoutParams) {
                    return
                }

                (view.layoutParams as FrameLayout.LayoutParams).setMargins(
                    0,
                    topMargin.element,
                    0,
                    0
                )
                // Reassigning the params makes the view lay out again with the new margin.
                view.layoutParams = params
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Runs when the animator ends, or when it is cancelled while its listeners are still attached.
     */
    class AnimatorEndListener(
        private val fragment: ECCouponDialogFragment,
        private val scale: Ref.FloatRef,
        private val alpha: Ref.FloatRef,
        private val topMargin: Ref.IntRef,
        private val afterDismiss: (() -> Unit)? = null
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            try {
                // afterDismiss runs before the dialog closes; dismissAllowingStateLoss works even
                // after the fragment's state has been saved.
                this.afterDismiss?.invoke()
                fragment.dismissAllowingStateLoss()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The item views stored in scrollListeners implement this.
     */
    interface ScrollListener {
        fun onScrolled()
    }

    companion object {
        /**
         * These keys are shared by newInstance and the code that reads them; APPLY_COUPON and
         * ARG_COUPON_PRICE equal the literal keys onPrepare reads.
         */
        private const val ARG_SHOP_ID = "arg_shop_id"
        private const val APPLY_COUPON = "apply_coupon"
        private const val ARG_PRODUCT_ID = "arg_product_id"
        private const val ARG_PRICE = "arg_price"
        private const val ARG_COUPON_PRICE = "coupon_price"
        private const val ARG_ROOM_ID = "arg_room_id"
        private const val ARG_AUTHOR_ID = "arg_author_id"
        private const val ARG_PROMOTION_ID = "promotion_id"
        private const val ARG_COMMODITY_TYPE = "commodity_type"
        private const val ARG_CARRIER_TYPE = "carrier_type"

        /** The product's coupon sheet; onDismiss runs when the viewer closes it. */
        @JvmStatic
        fun newInstance(
            roomId: String?, shopId: String?, productId: String?, applyCoupon: Int, price: String?,
            couponPrice: String?, authorId: String?, promotionId: String?, commodityType: String?,
            carrierType: String?, onDismiss: (() -> Unit)?
        ): ECCouponDialogFragment = ECCouponDialogFragment().apply {
            // Every argument goes in as a string except applyCoupon, which onPrepare and the JSON
            // builder read with getInt.
            arguments = Bundle().apply {
                putString(ARG_ROOM_ID, roomId)
                putString(ARG_SHOP_ID, shopId)
                putString(ARG_PRODUCT_ID, productId)
                putInt(APPLY_COUPON, applyCoupon)
                putString(ARG_PRICE, price)
                putString(ARG_COUPON_PRICE, couponPrice)
                putString(ARG_AUTHOR_ID, authorId)
                putString(ARG_PROMOTION_ID, promotionId)
                putString(ARG_COMMODITY_TYPE, commodityType)
                putString(ARG_CARRIER_TYPE, carrierType)
            }
            // Kept as a field; dismiss() calls it only while closeFromButton is still true.
            onDismissCallback = onDismiss
        }
    }
}
