/*
 * Shows the coupons usable with the current payment method and reports the user's choice back to
 * the host. initViews takes the PaymentState from the host, which must implement CashierCallback,
 * and builds the views. bindListeners wires the back icon, the no-coupon button and the adapter
 * callback. showContent runs loadCoupons, which filters the checkout response's discounts by bank
 * code, marks the selected one and reveals the container. A choice is sent as a synchronous
 * EventBus2 dispatch before the screen goes back. discountList and the adapter's list hold the
 * same item objects, so a change to isChecked in one shows in the other.
 */
package com.android.ttcjpaysdk.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.R
import com.android.ttcjpaysdk.base.BaseFragment2
import com.android.ttcjpaysdk.base.CashierManager
import com.android.ttcjpaysdk.event.EventBus2
import com.android.ttcjpaysdk.events.CouponSelectEvent
import com.android.ttcjpaysdk.events.CouponSelectWithBankEvent
import com.android.ttcjpaysdk.host.CashierCallback
import com.android.ttcjpaysdk.model.DiscountItem
import com.android.ttcjpaysdk.model.PaymentState
import com.android.ttcjpaysdk.util.DiscountUtils
import com.android.ttcjpaysdk.util.DisplayUtils
import com.android.ttcjpaysdk.util.PayCommonUtils
import org.json.JSONArray

class CouponListFragment : BaseFragment2() {
    lateinit var couponContainer: LinearLayout
    private lateinit var titleView: TextView
    private lateinit var noUseView: TextView
    private lateinit var checkIcon: ImageView
    private lateinit var couponRecyclerView: RecyclerView
    lateinit var couponAdapter: CouponListAdapter
    /**
     * Filled only by loadCoupons, and read by reportCouponPage for analytics.
     */
    private val discountList: MutableList<DiscountItem> = mutableListOf()
    private var checkoutBean : PaymentState? = null

    companion object {
        /**
         * This is true only when discountStyle is 1; a null response or config gives false.
         */
        private fun hasDiscountInfo(): Boolean {
            val response = CashierManager.checkoutResponse
            return response?.confirmConfig?.discountStyle == 1
        }
    }

    /**
     * Every listed coupon goes into campaign_coupon_info, and the checked ones also go into
     * activity_info. Example: with three coupons and one of them checked, the arrays hold 3 and 1
     * entries.
     */
    private fun reportCouponPage() {
        val params = PayCommonUtils.getAnalyticsParams(activity)

        val campaignInfo = JSONArray()
        val activityInfo = JSONArray()
        discountList.forEach { coupon ->
            coupon?.let {
                val info = DiscountUtils.buildFromDiscount(it, null)
                if (it.isChecked) {
                    activityInfo.put(info.toJson())
                }
                campaignInfo.put(info.toJson())
            }
        }
        params.put("campaign_coupon_info", campaignInfo.toString())
        params.put("activity_info", activityInfo.toString())

        CashierManager.instance.observer?.onEvent("wallet_cashier_mycoupon_page_imp", params)
    }

    /**
     * This also picks the header icon and decides whether the container is revealed with
     * animation.
     */
    private fun isCouponSelectable(): Boolean {
        return hasDiscountInfo() &&
                checkoutBean != null &&
                checkoutBean?.source == PaymentState.FROM_CASHIER
    }

    override fun initViews(view: View) {
        // The cast throws if the host does not implement CashierCallback. A null result makes
        // loadCoupons fail inside its try, which leaves the list empty.
        checkoutBean = (activity as CashierCallback).getPayInfo()
        couponContainer = view.findViewById(R.id.coupon_container_layout)
        // Hidden until setProgressVisible makes it visible.
        couponContainer.visibility = View.GONE

        checkIcon = view.findViewById(R.id.check_icon_image_view)

        titleView = view.findViewById(R.id.title_coupon_view)
        titleView.text = activity!!.resources.getString(R.string.tt_cj_pay_select_coupon)

        noUseView = view.findViewById(R.id.no_use_coupon_view)
        noUseView.visibility = View.VISIBLE
        noUseView.text = activity!!.resources.getString(R.string.tt_cj_pay_no_use_coupon)

        couponRecyclerView = view.findViewById(R.id.coupon_recycler_view)
        couponRecyclerView.layoutManager = LinearLayoutManager(context)

        couponAdapter = CouponListAdapter(activity)
        couponRecyclerView.adapter = couponAdapter

        // The two icons differ only in look; bindListeners gives both the same back action.
        if (isCouponSelectable()) {
            checkIcon.setImageResource(R.drawable.cj_pay_icon_coupon_circle)
        } else {
            checkIcon.setImageResource(R.drawable.cj_pay_icon_coupon_back)
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.tt_cj_pay_fragment_coupon
    }

    override fun bindListeners(view: View) {
        checkIcon.setOnClickListener {
            if (activity != null && activity is CashierCallback) {
                activity?.onBackPressed()
            }
        }

        noUseView.setOnClickListener {
            // This clears every check mark in the adapter, and so in discountList too, since both
            // hold the same objects.
            couponAdapter.coupons.forEach { it.isChecked = false }
            couponAdapter.notifyDataSetChanged()

            if (checkoutBean != null && activity != null && (activity is CashierCallback)) {
                val position: Int = checkoutBean!!.selectedIndex
                // A placeholder item with a fixed abstract and the current bank code stands for
                // "no coupon" in the event.
                val defaultDiscountItem = DiscountItem()
                defaultDiscountItem.discount_abstract = "优惠券"
                if (checkoutBean!!.payInfo != null) {
                    defaultDiscountItem.front_bank_code = checkoutBean!!.payInfo!!.frontBankCode
                }
                // A source of 1 selects the bank-aware event; any other value sends the plain one.
                val event = if (checkoutBean!!.source == 1) {
                    CouponSelectWithBankEvent(position, defaultDiscountItem)
                } else {
                    CouponSelectEvent(position, defaultDiscountItem)
                }
                // dispatch calls subscribers on this thread, so they have the event before
                // onBackPressed leaves this screen.
                EventBus2.dispatch(event)
                activity?.onBackPressed()
            }

            // This report is sent even when no event was dispatched.
            val params = PayCommonUtils.getAnalyticsParams(activity)
            CashierManager.instance.observer?.onEvent("wallet_cashier_mycoupon_page_nouse_click", params)
        }

        couponAdapter.listener = object : CouponListAdapter.OnCouponSelectListener {
            override fun onCouponSelected(coupon: DiscountItem?) {
                if (checkoutBean != null && activity != null && (activity is CashierCallback)) {
                    val position: Int = checkoutBean!!.selectedIndex
                    val event = if (checkoutBean!!.source == 1) {
                        CouponSelectWithBankEvent(position, coupon)
                    } else {
                        CouponSelectEvent(position, coupon)
                    }
                    EventBus2.dispatch(event)
                    activity?.onBackPressed()
                }

                // Analytics are reported only for a non-null coupon, after the event and the back
                // press.
                coupon?.let {
                    val params = PayCommonUtils.getAnalyticsParams(activity)
                    val activityInfo = JSONArray().apply {
                        put(DiscountUtils.buildFromDiscount(it, null).toJson())
                    }
                    params.put("activity_info", activityInfo.toString())

                    CashierManager.instance.observer?.onEvent("wallet_cashier_mycoupon_page_user_click", params)
                }
            }
        }
    }

    override fun showContent() {
        loadCoupons()
    }

    override fun setProgressVisible(withAnimation: Boolean, visible: Boolean) {
        if (activity != null) {
            if (withAnimation) {
                // post defers the animation until the container has been laid out.
                couponContainer.post {
                    DisplayUtils.animateView(couponContainer,
                                             visible,
                                             activity,
                                             PayCommonUtils.createEmptyCallback(visible, activity))
                }
            } else {
                if (visible) {
                    // The style code is passed as is to DisplayUtils when the container is shown
                    // without animation.
                    DisplayUtils.setStatusBarStyle(9, activity)
                    couponContainer.visibility = View.VISIBLE
                } else {
                    couponContainer.visibility = View.GONE
                }
            }
        }
    }

    fun loadCoupons() {
        // Any exception is swallowed, including a null state, a null response and the require
        // failure; the lists then stay as they were, but the container is still shown and the page
        // report is still sent.
        try {
            val payResBean: PaymentState? = checkoutBean
            if (payResBean == null) {
                throw IllegalStateException()
            }
            val payInfo = payResBean.payInfo
            val checkoutBeanLocal = CashierManager.checkoutResponse

            // Coupons of the selected bank plus coupons bound to no bank.
            val sourceList: ArrayList<DiscountItem>? = if (checkoutBeanLocal != null && payInfo != null) {
                val tempList = ArrayList<DiscountItem>()
                val discounts = checkoutBeanLocal.discountInfo.discountItems
                if (!TextUtils.isEmpty(payInfo.frontBankCode)) {
                    for (tdl: DiscountItem in discounts) {
                        if (tdl.front_bank_code == payInfo.frontBankCode || TextUtils.isEmpty(tdl.front_bank_code)) {
                            tempList.add(tdl)
                        }
                    }
                } else {
                    for (tdl: DiscountItem in discounts) {
                        if (TextUtils.isEmpty(tdl.front_bank_code)) {
                            tempList.add(tdl)
                        }
                    }
                }
                tempList
            } else {
                null
            }
            // This throws IllegalArgumentException when the response or payInfo is null; the catch
            // below handles it.
            require(sourceList != null)

            for (item in sourceList) {
                // Every item whose discount_id matches the pay info id is checked and all others
                // are unchecked, which resets any earlier selection.
                if (item.discount_id.equals(payResBean.payInfo!!.id)) {
                    item.isChecked = true
                } else {
                    item.isChecked = false
                }
            }
            discountList.clear()
            discountList.addAll(sourceList)

            // The adapter list is refilled with the same objects held in discountList.
            couponAdapter.coupons.clear()
            couponAdapter.coupons.addAll(discountList)
            couponAdapter.notifyDataSetChanged()
        } catch (ignored: Exception) {
        }

        // The container becomes visible in both cases; the animation is used only when coupons are
        // selectable.
        setProgressVisible(isCouponSelectable(), true)
        reportCouponPage()
    }
}
