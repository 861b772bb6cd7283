/*
 * Runs a checkout flow of up to ten pages inside one activity. An integer page index from 0 to 9
 * picks the fragment type, and each type is created on demand by createPageFragment and kept in
 * its own nullable field. switchPage removes the fragment being left, hides all the others and
 * then shows or adds the target. onFragmentShown records which fragment is visible, and back
 * presses, broadcasts and lifecycle callbacks act on that record. The activity holds the selected
 * pay type, current order, tokens and flags, while CashierManager holds checkoutResponse and
 * payResult, which most methods read and some write. Local broadcast receivers and EventBus2
 * events let other screens switch pages, and onResume checks the pay result 300 ms after returning
 * to choose between a result page, a refresh and a retry dialog.
 */
package com.android.ttcjpaysdk.ttcjpayactivity

import android.app.Fragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.ttcjpaysdk.base.BaseFragment2
import com.android.ttcjpaysdk.base.CashierConstants
import com.android.ttcjpaysdk.base.CashierManager
import com.android.ttcjpaysdk.base.SingleFragmentActivity
import com.android.ttcjpaysdk.event.Event2
import com.android.ttcjpaysdk.event.EventBus2
import com.android.ttcjpaysdk.event.EventListener
import com.android.ttcjpaysdk.fingerprint.FingerprintHelper
import com.android.ttcjpaysdk.fragment.AgreementListFragment
import com.android.ttcjpaysdk.fragment.AgreementWebFragment
import com.android.ttcjpaysdk.fragment.BankCardHintFragment
import com.android.ttcjpaysdk.fragment.CashierFragment
import com.android.ttcjpaysdk.fragment.CashierResultFragment
import com.android.ttcjpaysdk.fragment.CashierSmsCheckFragment
import com.android.ttcjpaysdk.fragment.CouponListFragment
import com.android.ttcjpaysdk.fragment.DiscountListFragment
import com.android.ttcjpaysdk.fragment.PaymentMethodFragment
import com.android.ttcjpaysdk.fragment.PwdVerifyFragment
import com.android.ttcjpaysdk.host.CashierCallback
import com.android.ttcjpaysdk.model.BankCardInfo2
import com.android.ttcjpaysdk.model.ButtonInfo
import com.android.ttcjpaysdk.model.CampaignInfo
import com.android.ttcjpaysdk.model.CardChannelInfo
import com.android.ttcjpaysdk.model.CartItem
import com.android.ttcjpaysdk.model.CheckoutParams
import com.android.ttcjpaysdk.model.DiscountItem
import com.android.ttcjpaysdk.model.PayCreateRequest
import com.android.ttcjpaysdk.model.PaymentState
import com.android.ttcjpaysdk.network.NetworkCallback
import com.android.ttcjpaysdk.network.NetworkClient2
import com.android.ttcjpaysdk.network.RequestHandle
import com.android.ttcjpaysdk.events.CashierEvent
import com.android.ttcjpaysdk.events.ModeEvent
import com.android.ttcjpaysdk.events.PayloadEvent
import com.android.ttcjpaysdk.thirdparty.CmbPayApi
import com.android.ttcjpaysdk.thirdparty.ThirdPartyManager
import com.android.ttcjpaysdk.util.CmbPayResultHandler
import com.android.ttcjpaysdk.util.DiscountUtils
import com.android.ttcjpaysdk.util.DisplayUtils
import com.android.ttcjpaysdk.util.PayCommonUtils
import com.android.ttcjpaysdk.view.CJPayDialog
import com.android.ttcjpaysdk.web.H5Activity
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils
import com.ss.android.ugc.aweme.app.AppContextHolder
import com.ss.android.ugc.aweme.lego.feature.LegoFeatureCheck
import com.ss.android.ugc.aweme.main.MainActivity
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Hosts the checkout fragments as their CashierCallback. The overrides below expose the page
 * index, selected pay type, current order and tokens, and build one CartItem row per pay channel.
 */
class TTCJPayCheckoutCounterActivity : SingleFragmentActivity(), EventListener, CashierCallback {
    companion object {
        /**
         * Sent as the forceType of the trade-create request when onNewIntent gets service "12"
         * with code "2".
         */
        private const val FORCE_PAY = "force_quickpay_default"

        /**
         * Returns true only when the fragment is one of six specific types and reports isLoading.
         * A PaymentMethodFragment, DiscountListFragment, CouponListFragment or
         * BankCardHintFragment never counts as busy, and null gives false. onBackPressed uses this
         * to ignore a back press while one of these pages is working.
         */
        private fun isFragmentBusy(currentFragment: Fragment?): Boolean {
            return currentFragment != null && (currentFragment is PwdVerifyFragment && currentFragment.isLoading() ||
                    (currentFragment is CashierResultFragment && currentFragment.isLoading()) ||
                    (currentFragment is CashierFragment && currentFragment.isLoading()) ||
                    (currentFragment is CashierSmsCheckFragment && currentFragment.isLoading()) ||
                    (currentFragment is AgreementListFragment && currentFragment.isLoading()) ||
                    (currentFragment is AgreementWebFragment && currentFragment.isLoading()))
        }

        /**
         * Builds the query string appended to bind_url. With no checkoutResponse it returns an
         * empty string. For example, with merchant id "m1", app id "a1", no processInfo and a null
         * card, it returns "?merchant_id=m1&app_id=a1&promo_pay_info=" followed by the Base64 of
         * "{}".
         */
        private fun buildPayParamsQuery(isSignPay: Boolean, card: CardChannelInfo?): String {
            var param = ""
            var result = param
            if (CashierManager.checkoutResponse != null) {
                if (!TextUtils.isEmpty(CashierManager.checkoutResponse!!.merchantInfo.merchantId)) {
                    param = "" + "?merchant_id=" + CashierManager.checkoutResponse!!.merchantInfo.merchantId
                }
                var withAppId = param
                if (!TextUtils.isEmpty(CashierManager.checkoutResponse!!.merchantInfo.appId)) {
                    withAppId = param + "&app_id=" + CashierManager.checkoutResponse!!.merchantInfo.appId
                }
                var withProcessInfo = withAppId
                if (CashierManager.checkoutResponse!!.processInfo != null) {
                    // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP drops line
                    // breaks, so the encoded process info can sit in the URL query.
                    withProcessInfo = withAppId + "&process_info=" + Base64.encodeToString(CashierManager.checkoutResponse!!.processInfo.process_info.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
                }
                try {
                    val discountArray = JSONArray()
                    val discountV2Array = JSONArray()
                    val promoJson = JSONObject()
                    if (card != null) {
                        // A type-0 card adds a "discount_v2" array from the campaign lookup, and a
                        // type-1 card with a positive reduce adds a "discount" array. Either key
                        // is written even when the lookup finds nothing, giving an empty array.
                        // Any other type, or a reduce of 0 or less, leaves promoJson empty.
                        if (card.type == 0) {
                            val discount: CampaignInfo? = DiscountUtils.DiscountHelper.findDiscountV2ById(card.id)
                            if (discount != null) {
                                discountV2Array.put(discount.toJson())
                            }
                            promoJson.put("discount_v2", discountV2Array)
                        } else if (card.type == 1 && card.reduce > 0) {
                            val discount: DiscountItem? = DiscountUtils.DiscountHelper.findDiscountById(card.id)
                            if (discount != null) {
                                discountArray.put(discount.toJson())
                            }
                            promoJson.put("discount", discountArray)
                        }
                    }
                    // promo_pay_info is appended whenever checkoutResponse exists, even with no
                    // card, in which case it carries an empty JSON object.
                    result = withProcessInfo + "&promo_pay_info=" + Base64.encodeToString(promoJson.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
                } catch (e: JSONException) {
                    // If building the promo JSON throws, the query is returned without the promo
                    // part.
                    return withProcessInfo
                }
            }
            return result
        }

        // Called when the trade create request returns, successfully or not
        @JvmStatic
        internal fun onTradeCreateResult(activity: TTCJPayCheckoutCounterActivity, json: JSONObject?) {
            // Marks the result on the manager as skipped before the response is handled.
            if (CashierManager.instance != null) {
                CashierManager.instance.setSkipResult(true)
            }
            // json must be non-null here, because the !! throws otherwise. The handling runs on
            // the main looper, whichever thread the network callback came from.
            Handler(Looper.getMainLooper()).post(CheckoutResponseRunnable(activity, json!!))
        }

        @JvmStatic
        internal fun reportTradeCreateResult(activity: TTCJPayCheckoutCounterActivity, isSuccess: Boolean, code: String?, logId: String?) {
            // Reports the trade-create outcome twice: once as an analytics event through
            // reportEvent, and once as a monitor metric.
            @Suppress("UNCHECKED_CAST")
            val params = PayCommonUtils.buildCommonParams(CashierManager.instance.appContext, "") as HashMap<String, String?>
            params["is_success"] = isSuccess.toString()
            // startTime is set by requestTradeCreate just before the request is posted, so this is
            // the request's round trip in ms.
            params["loading_time"] = (System.currentTimeMillis() - activity.startTime).toString()
            params["code"] = code
            params["log_id"] = logId
            CashierManager.reportEvent("wallet_cashier_trade_create", params)
            val currentTimeMillis = System.currentTimeMillis()
            val start = activity.startTime
            try {
                val json = JSONObject()
                // The monitor event encodes success inversely: "0" means success and "1" means
                // failure, unlike the "true"/"false" string in the analytics params.
                json.put("is_success", if (isSuccess) "0" else "1")
                // Elapsed time in ms. For example, a start of 1000 and a now of 1850 gives 850.
                json.put("time", currentTimeMillis - start)
                CashierManager.instance.reportMonitorEvent("wallet_rd_trade_create_time", json)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * EventBus2 delivers only these three event classes to onEvent once register(this) runs in
     * onCreate.
     */
    override fun getEventTypes(): Array<Class<out Event2>> {
        return arrayOf(PayloadEvent::class.java, ModeEvent::class.java, CashierEvent::class.java)
    }

    /**
     * Clears the password input whenever the password page slot exists, even if another page is
     * currently visible.
     */
    private inner class PwdChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.android.ttcjpaysdk.ttcjpayactivity.pwd.change.action" == intent.action && passwordFragment != null) {
                passwordFragment!!.clearPwdInput()
            }
        }
    }

    /**
     * Stores the token carried by the broadcast as the bind-card token, or "" when the extra is
     * absent. It then re-submits through whichever of three payment fragments is current, and any
     * other visible fragment ignores the broadcast.
     */
    private inner class LiveDetectionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.android.ttcjpaysdk.ttcjpayactivity.live.detection.succeed.action" == intent.action) {
                val token = if (intent.hasExtra("tt_cj_pay_live_detection_succeed_token")) intent.getStringExtra("tt_cj_pay_live_detection_succeed_token") else ""
                setBindCardToken(token)
                if (currentFragment != null) {
                    if (currentFragment is PwdVerifyFragment) {
                        (currentFragment as PwdVerifyFragment).submitTradeConfirm(getToken(), getSelectedPayType())
                    } else if (currentFragment is CashierFragment) {
                        (currentFragment as CashierFragment).confirmWithPayType(getSelectedPayType())
                    } else if (currentFragment is CashierSmsCheckFragment) {
                        (currentFragment as CashierSmsCheckFragment).submitPayment()
                    }
                }
            }
        }
    }

    /**
     * Acts only while the cashier home page is current, a payment is in progress and its loading
     * view is spinning. In that case it hides the spinner and re-runs onConfirmPay.
     */
    private inner class CreateDoneReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.android.ttcjpaysdk.ttcjpayactivity.notify.create.interface.execute.done.action" == intent.action && currentFragment != null && currentFragment is CashierFragment) {
                val fragment: CashierFragment = currentFragment as CashierFragment
                if (CashierManager.instance.isInPayment && fragment.loadingView != null && fragment.loadingView.loading) {
                    if (fragment.loadingView != null) {
                        fragment.loadingView.hide()
                    }
                    fragment.onConfirmPay()
                }
            }
        }
    }

    /**
     * The silently extra defaults to false. findSelectedCard always records the matching card as
     * the current order, but switches page only when silently is true.
     */
    private inner class CardUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.android.ttcjpaysdk.ttcjpayactivity.front.cashier.card.no.update.action" == intent.action) {
                val silently: Boolean
                if (intent.hasExtra("tt_cj_pay_is_switch_silently")) {
                    silently = intent.getBooleanExtra("tt_cj_pay_is_switch_silently", false)
                } else {
                    silently = false
                }
                findSelectedCard(silently)
            }
        }
    }

    /**
     * Ends the pay flow on the current payment fragment with both flags false. Fragments of other
     * types ignore this broadcast.
     */
    private inner class HideFragmentReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.android.ttcjpaysdk.ttcjpayactivity.hide.fragment.action" == intent.action && currentFragment != null) {
                if (currentFragment is PwdVerifyFragment) {
                    (currentFragment as PwdVerifyFragment).onPayFlowDone(false, false)
                } else if (currentFragment is CashierFragment) {
                    (currentFragment as CashierFragment).onPayFlowDone(false, false)
                } else if (currentFragment is CashierSmsCheckFragment) {
                    (currentFragment as CashierSmsCheckFragment).onPayFlowDone(false, false)
                }
            }
        }
    }

    /**
     * Finishes the activity with both transition animations set to 0, so the counter closes
     * without an animation.
     */
    private inner class CloseCounterReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.android.ttcjpaysdk.ttcjpayactivity.close.counter.action" == intent.action) {
                finish()
                overridePendingTransition(0, 0)
            }
        }
    }

    /**
     * Written by requestTradeCreate and read by reportTradeCreateResult for both timing metrics.
     */
    @JvmField
    internal var startTime: Long = 0
    private var extraParam: String? = ""
    private var bindCardToken: String? = ""
    /**
     * Defaults to "allPayment". setCount and setTimeout replace it with "bankCard" or
     * "balanceAndBankCard". It is handed to PaymentMethodFragment.payType and is also what
     * getMerchantName returns.
     */
    private var payScene: String? = "allPayment"
    /**
     * Its source field decides where a back press from page 9 goes, and whether page 9 opens
     * without animation.
     */
    private var pageStatus: PaymentState? = null
    /**
     * Read through isValid and written through setCancelable, and page 6 and 7 back presses reset
     * it to false. The three volatile flags below each have one setter and one getter.
     */
    @Volatile
    private var newCard = false
    /**
     * Read through isAvailable and written through setClickable, and page 6 and 7 back presses set
     * it to true.
     */
    @Volatile
    private var checkoutDone = false
    /**
     * Read through isFinished. switchToPage sets it to true whenever it changes the page.
     */
    @Volatile
    private var backToCounter = false
    /**
     * Card ids recorded each time setCount or setTimeout opens the method list. Duplicates are
     * kept, so findIndex returns the first occurrence and getStatusCode counts every entry.
     */
    private var recordedMethods: ArrayList<String>? = null
    private var requestTimeMillis: Long = 0
    /**
     * Handle of the trade-create request, cancelled in onDestroy if one was started.
     */
    private var networkTask: RequestHandle? = null
    /**
     * The selected pay type. It decides which CartItem rows start checked, the labels in
     * setCurrentPayType, and which pay results onResume and onStart react to.
     */
    private var currentPayType: String? = null
    private var phoneNumber: String? = ""
    private var token: String? = ""
    /**
     * The order last passed to showDialog, returned by getCurrentOrder.
     */
    private var currentPayMethod: CartItem? = null
    private val pwdChangeReceiver = PwdChangeReceiver()
    private val liveDetectionReceiver = LiveDetectionReceiver()
    private val hideFragmentReceiver = HideFragmentReceiver()
    private val createDoneReceiver = CreateDoneReceiver()
    private val cardUpdateReceiver = CardUpdateReceiver()
    private val closeCounterReceiver = CloseCounterReceiver()

    /**
     * One slot per page index: 0 CashierFragment, 1 PaymentMethodFragment, 2 PwdVerifyFragment, 3
     * CashierResultFragment, 4 CashierSmsCheckFragment, 5 DiscountListFragment, 6
     * AgreementListFragment, 7 AgreementWebFragment, 8 BankCardHintFragment and 9
     * CouponListFragment. A non-null slot means the fragment was created, and onBackPressed counts
     * the non-null slots.
     */
    @JvmField
    internal var bankCardListFragment: CashierFragment? = null
    @JvmField
    internal var payMethodFragment: PaymentMethodFragment? = null
    @JvmField
    internal var passwordFragment: PwdVerifyFragment? = null
    @JvmField
    internal var balancePayFragment: CashierResultFragment? = null
    @JvmField
    internal var signFragment: CashierSmsCheckFragment? = null
    @JvmField
    internal var setPasswordFragment: DiscountListFragment? = null
    @JvmField
    internal var resultFragment: CouponListFragment? = null
    @JvmField
    internal var cardVerifyFragment: AgreementListFragment? = null
    @JvmField
    internal var cardSetupFragment: AgreementWebFragment? = null
    @JvmField
    internal var secondaryFragment: BankCardHintFragment? = null
    /**
     * When true and no pay result was handled first, the delayed check in onResume shows the retry
     * dialog and then clears this flag.
     */
    @Volatile
    @JvmField
    var shouldShowCancelDialog = false
    /**
     * When true and "alipay" is selected, the delayed check in onResume records result code 104
     * and clears this flag.
     */
    @Volatile
    @JvmField
    var alipayResult = false
    /**
     * Index from 0 to 9 used by createPageFragment, showCurrentPage and onBackPressed. The value
     * -1 is only ever passed as the from page of switchPage, where it matches no slot.
     */
    @JvmField
    var currentPage: Int = 0
    /**
     * Written only by onFragmentShown. The receivers, onOrientationChanged and the back logic all
     * act on whatever this points to.
     */
    @JvmField
    var currentFragment: Fragment? = null
    private var cashierDialog: CJPayDialog? = null
    private var exitDialog: CJPayDialog? = null
    @JvmField
    internal var retryDialog: CJPayDialog? = null
    @JvmField
    var merchantId: String? = null
    @JvmField
    var appId: String? = null
    /**
     * On pages 2 and 4, a back press dismisses the whole counter instead of returning to an
     * earlier page.
     */
    @Volatile
    @JvmField
    var forceReturn = false
    /**
     * Set in onResume when an "MWEB" channel has already reported success for "wx" or "alipay". It
     * is cleared only by returnToDefaultPage, and while set onBackPressed does nothing.
     */
    @Volatile
    private var backPressBlocked = false

    /**
     * Creates the fragment for currentPage, stores it in its slot and sets the background for that
     * page. Page 0 passes 300 as the last background argument and every other page passes 0. An
     * index outside 0 to 9 gives null, which getFragment returns and showCurrentPage passes to
     * addFragment.
     */
    private fun createPageFragment(): BaseFragment2? {
        when (currentPage) {
            0 -> {
                updateBackground("#4D000000", 0, getSelectedPayType(), 300)
                val f = CashierFragment()
                bankCardListFragment = f
                return f
            }

            1 -> {
                updateBackground("#4D000000", 1, getSelectedPayType(), 0)
                val f = PaymentMethodFragment()
                payMethodFragment = f
                f.payType = payScene
                return f
            }

            2 -> {
                updateBackground("#4D000000", 2, getSelectedPayType(), 0)
                val f = PwdVerifyFragment()
                passwordFragment = f
                return f
            }

            3 -> {
                updateBackground("#4D000000", 3, getSelectedPayType(), 0)
                // the order's result is shown: the home sheet's timer (still under it) reports no 103 over it
                bankCardListFragment?.stopCountdown(false)
                val f = CashierResultFragment()
                balancePayFragment = f
                return f
            }

            4 -> {
                updateBackground("#4D000000", 4, getSelectedPayType(), 0)
                val f = CashierSmsCheckFragment()
                signFragment = f
                return f
            }

            5 -> {
                updateBackground("#4D000000", 5, getSelectedPayType(), 0)
                val f = DiscountListFragment()
                setPasswordFragment = f
                return f
            }

            6 -> {
                updateBackground("#4D000000", 6, getSelectedPayType(), 0)
                val f = AgreementListFragment()
                // Both agreement pages, 6 and 7, get the same arguments: a next button, a slide-in
                // animation and the bind-card source.
                f.arguments = agreementPageArguments()
                cardVerifyFragment = f
                return f
            }

            7 -> {
                updateBackground("#4D000000", 7, getSelectedPayType(), 0)
                val f = AgreementWebFragment()
                f.arguments = agreementPageArguments()
                cardSetupFragment = f
                // merchantId and appId come from updateMerchantId and updateAppId. showCurrentPage
                // sets them again when an existing page-7 fragment is reused.
                f.setUrlAndTitle(merchantId, appId)
                return f
            }

            8 -> {
                updateBackground("#4D000000", 8, getSelectedPayType(), 0)
                val f = BankCardHintFragment()
                secondaryFragment = f
                return f
            }

            9 -> {
                updateBackground("#4D000000", 9, getSelectedPayType(), 0)
                val f = CouponListFragment()
                resultFragment = f
                return f
            }

            else -> return null
        }
    }

    /**
     * Hides every created fragment, including the one about to be shown, because showCurrentPage
     * shows it again straight after. When includeCashier is false, page 0 stays visible
     * underneath.
     */
    private fun hideAllFragments(animate: Boolean, includeCashier: Boolean) {
        if (bankCardListFragment != null && includeCashier) {
            hideFragment(bankCardListFragment, animate)
        }
        if (payMethodFragment != null) {
            hideFragment(payMethodFragment, animate)
        }
        if (passwordFragment != null) {
            hideFragment(passwordFragment, animate)
        }
        if (balancePayFragment != null) {
            hideFragment(balancePayFragment, animate)
        }
        if (signFragment != null) {
            hideFragment(signFragment, animate)
        }
        if (setPasswordFragment != null) {
            hideFragment(setPasswordFragment, animate)
        }
        if (resultFragment != null) {
            hideFragment(resultFragment, animate)
        }
        if (cardVerifyFragment != null) {
            hideFragment(cardVerifyFragment, animate)
        }
        if (cardSetupFragment != null) {
            hideFragment(cardSetupFragment, animate)
        }
        if (secondaryFragment != null) {
            hideFragment(secondaryFragment, animate)
        }
    }

    /**
     * Sends the add-new-card click event with the channel list, an origin label and discount info.
     * Nothing is sent when the manager has no observer.
     */
    private fun reportAddNewCardClick(from: Int, card: CardChannelInfo?) {
        val params = PayCommonUtils.getAnalyticsParams(this)
        if (CashierManager.checkoutResponse != null) {
            var methodList = ""
            // Joins the pay types with commas and no trailing comma. For example,
            // ["balance","quickpay","wx"] gives "balance,quickpay,wx".
            for (i in 0 until CashierManager.checkoutResponse!!.payChannels.payTypes.size) {
                methodList += CashierManager.checkoutResponse!!.payChannels.payTypes[i]
                if (i != CashierManager.checkoutResponse!!.payChannels.payTypes.size - 1) {
                    methodList += ","
                }
            }
            params["method_list"] = methodList
        }
        val fromDesc: String
        // Origins 0, 1 and 2 map to fixed labels, and any other origin sends an empty "from".
        if (from == 0) {
            fromDesc = "\u6536\u94f6\u53f0\u4e00\u7ea7\u9875"
        } else if (from == 1) {
            fromDesc = "\u6536\u94f6\u53f0\u4e00\u7ea7\u9875\u786e\u8ba4\u6309\u94ae"
        } else if (from == 2) {
            fromDesc = "\u6536\u94f6\u53f0\u4e8c\u7ea7\u9875"
        } else {
            fromDesc = ""
        }
        params["from"] = fromDesc
        val activityInfo: String?
        if (card != null) {
            val array = JSONArray()
            val copy = DiscountUtils.refreshSelected(card)
            if (copy != null) {
                array.put(copy.toJson())
            }
            activityInfo = array.toString()
        } else if (currentFragment === bankCardListFragment) {
            activityInfo = bankCardListFragment!!.getActivityInfo()
        } else {
            activityInfo = ""
        }
        params["activity_info"] = activityInfo
        if (CashierManager.instance.observer != null) {
            CashierManager.instance.observer!!.onEvent("wallet_cashier_add_newcard_click", params)
        }
    }

    /**
     * Does nothing for a negative page or the page already shown. It removes the target's old
     * fragment first, so showCurrentPage builds a fresh one, then marks the flow as back at the
     * counter and switches without animation.
     */
    private fun switchToPage(page: Int) {
        if (page < 0) {
            return
        }
        if (currentPage != page) {
            setFlag(page, false)
            setBackToCounter(true)
            switchPage(currentPage, page, false)
        }
    }

    /**
     * When the slot is empty, it creates and adds the fragment and returns at once, because
     * createPageFragment has already set the background. When the slot is filled, it sets the
     * background and shows the existing fragment. Pages 1, 2, 4 and 9 re-show an existing fragment
     * with animation no matter what animate says.
     */
    private fun showCurrentPage(animate: Boolean) {
        when (currentPage) {
            0 -> {
                if (bankCardListFragment == null) {
                    addFragment(createPageFragment(), animate)
                    return
                }
                updateBackground("#4D000000", 0, getSelectedPayType(), 0)
                showFragment(bankCardListFragment, animate)
            }

            1 -> {
                var showAnimation = animate
                // With showStyle 1 the cashier page stays underneath, so it is prepared for a
                // secondary page and a newly added page 1 appears without animation. The same
                // check is repeated for pages 2, 4 and 9.
                if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse!!.confirmConfig.showStyle == 1) {
                    if (bankCardListFragment != null) {
                        bankCardListFragment!!.prepareForSecondaryPage()
                    }
                    showAnimation = false
                }
                if (payMethodFragment == null) {
                    addFragment(createPageFragment(), showAnimation)
                    return
                }
                updateBackground("#4D000000", 1, getSelectedPayType(), 0)
                payMethodFragment!!.payType = payScene
                showFragment(payMethodFragment, true)
            }

            2 -> {
                var showAnimation = animate
                if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse!!.confirmConfig.showStyle == 1) {
                    if (bankCardListFragment != null) {
                        bankCardListFragment!!.prepareForSecondaryPage()
                    }
                    showAnimation = false
                }
                if (passwordFragment == null) {
                    addFragment(createPageFragment(), showAnimation)
                    return
                }
                updateBackground("#4D000000", 2, getSelectedPayType(), 0)
                showFragment(passwordFragment, true)
            }

            3 -> {
                if (balancePayFragment == null) {
                    addFragment(createPageFragment(), animate)
                    return
                }
                updateBackground("#4D000000", 3, getSelectedPayType(), 0)
                showFragment(balancePayFragment, animate)
            }

            4 -> {
                var showAnimation = animate
                if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse!!.confirmConfig.showStyle == 1) {
                    // On page 4 the cashier page is prepared, and animation dropped, only when no
                    // token has been stored yet.
                    if (TextUtils.isEmpty(getToken())) {
                        if (bankCardListFragment != null) {
                            bankCardListFragment!!.prepareForSecondaryPage()
                        }
                        showAnimation = false
                    }
                }
                if (signFragment == null) {
                    addFragment(createPageFragment(), showAnimation)
                    return
                }
                updateBackground("#4D000000", 4, getSelectedPayType(), 0)
                showFragment(signFragment, true)
            }

            5 -> {
                if (setPasswordFragment == null) {
                    addFragment(createPageFragment(), animate)
                    return
                }
                updateBackground("#4D000000", 5, getSelectedPayType(), 0)
                showFragment(setPasswordFragment, animate)
            }

            6 -> {
                if (cardVerifyFragment == null) {
                    addFragment(createPageFragment(), animate)
                    return
                }
                updateBackground("#4D000000", 6, getSelectedPayType(), 0)
                showFragment(cardVerifyFragment, animate)
            }

            7 -> {
                if (cardSetupFragment == null) {
                    addFragment(createPageFragment(), animate)
                    return
                }
                updateBackground("#4D000000", 7, getSelectedPayType(), 0)
                cardSetupFragment!!.setUrlAndTitle(merchantId, appId)
                showFragment(cardSetupFragment, animate)
            }

            8 -> {
                if (secondaryFragment == null) {
                    addFragment(createPageFragment(), animate)
                    return
                }
                updateBackground("#4D000000", 8, getSelectedPayType(), 0)
                showFragment(secondaryFragment, animate)
            }

            9 -> {
                var showAnimation = animate
                if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse!!.confirmConfig.showStyle == 1) {
                    // When page 9 was opened from the cashier, a new fragment is added without
                    // animation. When opened from anywhere else it keeps the caller's animate
                    // value.
                    val state = pageStatus
                    var fromCashierAnimation = animate
                    if (state != null && state.source == PaymentState.FROM_CASHIER) {
                        fromCashierAnimation = false
                    }
                    if (bankCardListFragment != null) {
                        bankCardListFragment!!.prepareForSecondaryPage()
                    }
                    showAnimation = fromCashierAnimation
                }
                if (resultFragment == null) {
                    addFragment(createPageFragment(), showAnimation)
                    return
                }
                updateBackground("#4D000000", 9, getSelectedPayType(), 0)
                showFragment(resultFragment, true)
            }

            else -> {
            }
        }
    }

    /**
     * Posts the trade-create request with merchant params and payer info. A non-empty forceType is
     * added to the request. Success and failure both go to onTradeCreateResult, which reads the
     * response body on the main thread.
     */
    private fun requestTradeCreate(forceType: String?) {
        val request = PayCreateRequest()
        request.params = CashierManager.instance.getMerchantParams()
        request.riskInfo = PayCommonUtils.buildPayerInfo(this, false)
        if (!TextUtils.isEmpty(forceType)) {
            request.forceType = forceType
        }
        val url = PayCommonUtils.getGatewayUrlWithPath(true, "/cd-trade-create")
        val callback = object : NetworkCallback {
            override fun onSuccess(json: JSONObject?) {
                onTradeCreateResult(this@TTCJPayCheckoutCounterActivity, json)
            }

            override fun onFailure(json: JSONObject?) {
                onTradeCreateResult(this@TTCJPayCheckoutCounterActivity, json)
            }
        }
        // startTime is taken before posting so that reportTradeCreateResult measures the full
        // request.
        startTime = System.currentTimeMillis()
        networkTask = NetworkClient2.post(url,
                PayCommonUtils.buildRequestParams("tp.cashdesk.trade_create", request.toJsonString(), null),
                PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.trade_create"), callback)
        requestTimeMillis = System.currentTimeMillis()
    }

    /**
     * Ignores null or empty values and appends duplicates. For example, recording "c1" twice gives
     * ["c1","c1"].
     */
    private fun recordMethod(method: String?) {
        if (TextUtils.isEmpty(method)) return
        if (recordedMethods == null) {
            recordedMethods = ArrayList()
        }
        recordedMethods!!.add(method!!)
    }

    /**
     * Returns true while a payment is in progress. Otherwise it returns true for showStyle 2 or 3,
     * or for showStyle 5 only when landscape applies, because && binds tighter than ||. With no
     * checkoutResponse and no payment running it returns false.
     */
    override fun isLoading(): Boolean {
        if (CashierManager.instance != null && CashierManager.instance.isInPayment) {
            return true
        }
        val bean = CashierManager.checkoutResponse
        return bean != null && (bean.confirmConfig.showStyle == 2 || bean.confirmConfig.showStyle == 3 ||
                bean.confirmConfig.showStyle == 5 && PayCommonUtils.shouldUseLandscape(null, this))
    }

    override fun getPayInfo(): PaymentState? {
        return pageStatus
    }

    /**
     * Chooses the first pay type and page, then builds that page. The default pay type is
     * payChannels.tradeNo. With no pay types at all, it returns null and no page is created.
     */
    override fun getFragment(): Fragment? {
        if (CashierManager.checkoutResponse != null) {
            val payType = CashierManager.checkoutResponse!!.payChannels.tradeNo
            val noPayType: Boolean
            if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse!!.payChannels.payTypes.size > 0) {
                if (isLoading()) {
                    // While isLoading is true, a default of balance, quickpay or an add-card type
                    // is replaced by the first listed type that is neither balance nor quickpay.
                    // For example, tradeNo "quickpay" with types ["balance","quickpay","wx"]
                    // selects "wx".
                    if ("balance" == payType || "quickpay" == payType || "addcard" == payType || "addspecificcard" == payType || "addnormalcard" == payType) {
                        for (type in CashierManager.checkoutResponse!!.payChannels.payTypes) {
                            if ("balance" != type && "quickpay" != type) {
                                currentPayType = type
                                break
                            }
                        }
                        noPayType = TextUtils.isEmpty(currentPayType)
                    } else {
                        currentPayType = payType
                        noPayType = false
                    }
                } else {
                    currentPayType = payType
                    noPayType = false
                }
            } else {
                noPayType = true
            }
            if (noPayType) {
                return null
            }
            // Writes the raw pay type into orderStatus. setCurrentPayType overwrites it with a
            // label later.
            CashierManager.checkoutResponse!!.orderStatus = currentPayType
            // While a card-number update is running, the page follows the channel's flags. needPwd
            // "1" turns on silent switch and opens page 2, otherwise page 0. A balance user whose
            // auth_status is not "1" is sent to the auth web page, and currentPage is left
            // unchanged.
            if (CashierManager.instance.isCardNoUpdating) {
                val selected = currentPayType
                if (!TextUtils.isEmpty(selected) && CashierManager.checkoutResponse != null) {
                    val response = CashierManager.checkoutResponse!!
                    when (selected) {
                        "alipay" -> {
                            showDialog(createOrder(response.payChannels, true))
                            if (response.payChannels != null && response.payChannels.config != null && "1" == response.payChannels.config.needPwd) {
                                CashierManager.instance.setSilentSwitch(true)
                                currentPage = 2
                            } else {
                                currentPage = 0
                            }
                        }
                        "wx" -> {
                            showDialog(buildRequest(response.payChannels, true))
                            if (response.payChannels != null && response.payChannels.orderInfo != null && "1" == response.payChannels.orderInfo.needPwd) {
                                CashierManager.instance.setSilentSwitch(true)
                                currentPage = 2
                            } else {
                                currentPage = 0
                            }
                        }
                        "balance" -> {
                            showDialog(createQuery(response.payChannels, true, false))
                            if (response.userInfo != null && "1" == response.userInfo.auth_status) {
                                if (response.payChannels != null && response.payChannels.riskParams != null && "1" == response.payChannels.riskParams.needPwd) {
                                    CashierManager.instance.setSilentSwitch(true)
                                    currentPage = 2
                                } else {
                                    currentPage = 0
                                }
                            } else {
                                dismiss()
                            }
                        }
                        "quickpay" -> {
                            // For quickpay with saved cards, a sessionId that matches no card sets
                            // result code 112 and runs the back logic. needPwd "1" goes to page 2,
                            // needSendSms "1" to page 4, and anything else to page 0. With no
                            // saved cards, the page is unchanged.
                            if (response.payChannels.processInfo.cards.size > 0) {
                                val payment = findSelectedCard(false)
                                if (payment == null) {
                                    CashierManager.instance.setPayResultCode(112)
                                    onBackPressed()
                                } else if ("1" == payment.needPwd) {
                                    CashierManager.instance.setSilentSwitch(true)
                                    currentPage = 2
                                } else if ("1" == payment.needSendSms) {
                                    currentPage = 4
                                } else {
                                    currentPage = 0
                                }
                            }
                        }
                    }
                }
            } else {
                // Outside a card-number update, the flow always starts on the cashier home page.
                currentPage = 0
            }
        }
        return createPageFragment()
    }

    /**
     * Builds the "alipay" row from the config channel. It is checked when enabled is true or when
     * "alipay" is already selected.
     */
    override fun createOrder(params: CheckoutParams, enabled: Boolean): CartItem {
        val item = CartItem()
        item.payId = params.config.payId
        item.status = params.config.status
        item.title = params.config.title
        item.subTitle = params.config.subTitle
        item.mark = params.config.mark
        item.cardId = "alipay"
        item.checked = enabled || "alipay" == getSelectedPayType()
        item.paymentType = "alipay"
        item.needPwd = params.config.needPwd
        item.needSms = ""
        item.bindStatus = ""
        item.tipTitle = ""
        item.tipContent = ""
        item.tipUrl = ""
        item.tipIcon = ""
        return item
    }

    /**
     * Builds the balance row. isQuickPay forces it checked. Once the manager is initialized, it is
     * checked only when balance is selected. Before that, it is also checked when quickpay is
     * selected.
     */
    override fun createQuery(params: CheckoutParams, isQuickPay: Boolean, initialized: Boolean): CartItem {
        val item = CartItem()
        item.payId = params.riskParams.payId
        item.status = params.riskParams.status
        item.title = params.riskParams.title
        item.subTitle = params.riskParams.subTitle
        item.subTitleTip = ""
        item.mark = params.riskParams.mark
        item.cardId = "balance"
        if (isQuickPay) {
            item.checked = true
        } else if (initialized) {
            item.checked = "balance" == getSelectedPayType()
        } else {
            item.checked = "quickpay" == getSelectedPayType() || "balance" == getSelectedPayType()
        }
        item.paymentType = "balance"
        item.needPwd = params.riskParams.needPwd
        item.needSms = ""
        item.bindStatus = params.riskParams.bindStatus
        item.tipTitle = params.riskParams.tipTitle
        item.tipContent = params.riskParams.tipContent
        item.tipUrl = params.riskParams.tipUrl
        item.tipIcon = params.riskParams.tipIcon
        return item
    }

    /**
     * Builds a saved-card quickpay row. Its title joins the bank name, the card type and the last
     * four digits in brackets. For example, card number "6222001234" adds "(1234)". Numbers
     * shorter than four characters add no suffix.
     */
    override fun createPayment(params: CheckoutParams, card: BankCardInfo2, isAddCard: Boolean, isAddAction: Boolean, flag: Int): CartItem {
        val item = CartItem()
        item.payId = card.payId
        item.cardStatus = card.cardStatus
        item.status = card.status
        item.title = ""
        if (!TextUtils.isEmpty(card.frontBankCodeName)) {
            item.title += card.frontBankCodeName
        }
        if (!TextUtils.isEmpty(card.cardTypeName)) {
            item.title += card.cardTypeName
        }
        if (!TextUtils.isEmpty(card.cardNo) && card.cardNo.length > 3) {
            item.title += "(" + card.cardNo.substring(card.cardNo.length - 4, card.cardNo.length) + ")"
        }
        item.subTitle = card.subTitle
        item.cardId = card.cardId
        item.discountInfo = DiscountUtils.DiscountHelper.pickDiscount(card)
        // isAddCard forces the row checked. isAddAction checks it only while quickpay is selected
        // and the card matches the current order's card id and quickpay is enabled or available.
        // In that case the old discount is copied into a new CardChannelInfo. Otherwise the row
        // follows the selected pay type, as in createQuery.
        if (isAddCard) {
            item.checked = true
        } else if (isAddAction) {
            if ("quickpay" == getSelectedPayType()) {
                val old: CartItem? = getCurrentOrder()
                if (old != null && item.cardId == old.cardId && (item.isQuickPayEnabled() || item.isQuickPayAvailable())) {
                    item.checked = true
                    val oldCard = old.discountInfo
                    var cardInfo: CardChannelInfo? = null
                    if (oldCard != null) {
                        cardInfo = CardChannelInfo()
                        cardInfo.id = oldCard.id
                        cardInfo.type = oldCard.type
                        cardInfo.frontBankCode = oldCard.frontBankCode
                        cardInfo.reduce = oldCard.reduce
                        cardInfo.label = oldCard.label
                    }
                    item.discountInfo = cardInfo
                } else {
                    item.checked = false
                }
            }
        } else if (CashierManager.instance.isInitialized) {
            item.checked = "quickpay" == getSelectedPayType()
        } else {
            item.checked = "quickpay" == getSelectedPayType() || "balance" == getSelectedPayType()
        }
        item.paymentType = "quickpay"
        item.needPwd = card.needPwd
        item.needSms = card.needSendSms
        item.bindStatus = card.bindStatus
        item.tipContent = params.processInfo.tipContent
        item.tipTitle = params.processInfo.tipTitle
        item.tipUrl = params.processInfo.tipUrl
        item.tipIcon = params.processInfo.tipIcon
        item.tipExtra = params.processInfo.tipExtra
        item.subTitleTip = ""
        // cardStatus 2 replaces the mark with a fixed resource string. Otherwise the card's own
        // mark is used when it is non-empty.
        if (2 == card.cardStatus) {
            item.mark = resources.getString(2131569516)
        } else if (!TextUtils.isEmpty(card.mark)) {
            item.mark = card.mark
        }
        item.cardInfo = card
        // The agreements are cleared before copying, so the row holds exactly the card's list.
        item.userAgreements.clear()
        item.userAgreements.addAll(card.userAgreements)
        item.bankName = card.frontBankCodeName
        item.cardNo = card.cardNo
        item.mobile = card.mobileMask
        return item
    }

    /**
     * Builds an unchecked "addspecificcard" row for the card, using the fallback discount pick.
     */
    override fun handleResult(card: BankCardInfo2): CartItem {
        val item = CartItem()
        item.payId = card.payId
        item.status = card.status
        item.title = ""
        if (!TextUtils.isEmpty(card.frontBankCodeName)) {
            item.title += card.frontBankCodeName
        }
        if (!TextUtils.isEmpty(card.cardTypeName)) {
            item.title += card.cardTypeName
        }
        item.subTitle = card.subTitle
        item.discountInfo = DiscountUtils.DiscountHelper.pickFallbackDiscount(card)
        item.checked = false
        item.paymentType = "addspecificcard"
        item.cardInfo = card
        return item
    }

    /**
     * The cashier page always re-lays itself out, with a null configuration. The result page does
     * so only in auto-return mode while its result dialog is showing.
     */
    override fun onOrientationChanged(type: Int) {
        val current = currentFragment
        if (current != null && current is CashierFragment) {
            current.onConfigurationChanged(null as Configuration?)
            return
        }
        val resultPage = currentFragment
        if (resultPage != null && resultPage is CashierResultFragment) {
            if (resultPage.isAutoReturnMode() && resultPage.resultDialog != null && resultPage.resultDialog.isShowing()) {
                resultPage.onConfigurationChanged(null as Configuration?)
            }
        }
    }

    /**
     * With showStyle 1 the cashier page is not hidden, so it stays under the next page. With no
     * checkoutResponse every page is hidden.
     */
    override fun switchPage(from: Int, to: Int, animate: Boolean) {
        var hideCashier = true
        if (CashierManager.checkoutResponse != null) {
            hideCashier = CashierManager.checkoutResponse!!.confirmConfig.showStyle != 1
        }
        switchPage(from, to, animate, hideCashier)
    }

    /**
     * Does nothing when the target is already current. Otherwise it removes the from page's
     * fragment, updates the index, hides the rest and shows the target, in that order. A from page
     * of -1 removes nothing, which is how onEvent and returnToDefaultPage jump straight to page 3.
     */
    override fun switchPage(from: Int, to: Int, animate: Boolean, hideCashier: Boolean) {
        if (currentPage == to) {
            return
        }
        setFlag(from, animate)
        currentPage = to
        hideAllFragments(animate, hideCashier)
        showCurrentPage(animate)
    }

    /**
     * Ignores a click that comes too soon after the last one. When binding is enabled ("1") and a
     * bind_url exists, it opens that URL with service=12. The event id is merchantId + uid + time,
     * for example "m1" + "u9" + 123 gives "m1u9123".
     */
    override fun setPageState(type: Int, card: CardChannelInfo?) {
        if (!DisplayUtils.isClickValid()) {
            return
        }
        if (CashierManager.checkoutResponse != null && "1" == CashierManager.checkoutResponse!!.payChannels.processInfo.enableBindCard) {
            val response = CashierManager.checkoutResponse!!
            if (!TextUtils.isEmpty(response.userInfo.bind_url)) {
                val time = System.currentTimeMillis()
                val eventId: String = response.merchantInfo.merchantId + response.userInfo.uid + time
                val params: String = response.userInfo.bind_url + buildPayParamsQuery(true, card) + "&service=12&event_id=" + eventId
                CheckoutCounterIntentLauncher.startActivity(this, H5Activity.createIntent(this, params, ""))
                PayCommonUtils.applyActivityTransition(this)
                // After opening the bind page, quickpay is raised in the ranking of the visible
                // list, whether that is the cashier or the method page.
                if (currentFragment is CashierFragment) {
                    (currentFragment as CashierFragment).updatePayTypeRank("quickpay")
                } else if (currentFragment is PaymentMethodFragment) {
                    (currentFragment as PaymentMethodFragment).updatePayTypeRank("quickpay")
                }
                // pay_id_state 3 reports the card-list visit, and any other state reports the
                // new-user visit.
                if (response.userInfo.pay_id_state == 3) {
                    reportPageVisit("cjpay_cashdesk_signpay", time, "sdk_cashdesk_cardlist", eventId)
                } else {
                    reportPageVisit("cjpay_cashdesk_signpay_new", time, "sdk_cashdesk", eventId)
                }
            }
        } else {
            // When binding is disabled, a toast shows the server's message, or a default string if
            // that is empty. The toast is styled by showStyle, or by -1 with no response. The
            // click is reported in every case that passes the debounce.
            var status = -1
            if (CashierManager.checkoutResponse != null && !TextUtils.isEmpty(CashierManager.checkoutResponse!!.payChannels.processInfo.enableBindCardMsg)) {
                val message = CashierManager.checkoutResponse!!.payChannels.processInfo.enableBindCardMsg
                if (CashierManager.checkoutResponse != null) {
                    status = CashierManager.checkoutResponse!!.confirmConfig.showStyle
                }
                DisplayUtils.showToast(this, message, status)
            } else {
                val message = resources.getString(2131569457)
                if (CashierManager.checkoutResponse != null) {
                    status = CashierManager.checkoutResponse!!.confirmConfig.showStyle
                }
                DisplayUtils.showToast(this, message, status)
            }
        }
        reportAddNewCardClick(type, card)
    }

    /**
     * Sends a page-visit monitor event with a fixed next_page of "usercenter". Nothing happens if
     * the event data is null or there is no observer.
     */
    private fun reportPageVisit(eventCode: String, startTimeMillis: Long, curPage: String, eventId: String?) {
        val json: JSONObject? = PayCommonUtils.buildEventData(this, eventCode, "page", startTimeMillis, eventId ?: "")
        if (json != null) {
            try {
                json.put("cur_page", curPage)
                json.put("next_page", "usercenter")
                if (CashierManager.instance.observer != null) {
                    CashierManager.instance.observer!!.onMonitor("cj_pay_visit_page", 0, json)
                }
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * Removes the fragment of the given page and clears its slot, so the next visit builds a new
     * one. An index outside 0 to 9 is ignored.
     */
    override fun setFlag(type: Int, animate: Boolean) {
        when (type) {
            0 -> {
                removeFragment(bankCardListFragment, animate)
                bankCardListFragment = null
            }

            1 -> {
                removeFragment(payMethodFragment, animate)
                payMethodFragment = null
            }

            2 -> {
                removeFragment(passwordFragment, animate)
                passwordFragment = null
            }

            3 -> {
                removeFragment(balancePayFragment, animate)
                balancePayFragment = null
            }

            4 -> {
                removeFragment(signFragment, animate)
                signFragment = null
            }

            5 -> {
                removeFragment(setPasswordFragment, animate)
                setPasswordFragment = null
            }

            6 -> {
                removeFragment(cardVerifyFragment, animate)
                cardVerifyFragment = null
            }

            7 -> {
                removeFragment(cardSetupFragment, animate)
                cardSetupFragment = null
            }

            8 -> {
                removeFragment(secondaryFragment, animate)
                secondaryFragment = null
            }

            9 -> {
                removeFragment(resultFragment, animate)
                resultFragment = null
            }

            else -> {
            }
        }
    }

    /**
     * The only writer of currentFragment. Receivers and back handling rely on it being called when
     * a page becomes visible.
     */
    override fun onFragmentShown(target: Fragment?) {
        currentFragment = target
    }

    /**
     * Records the order as the current pay method, mirrors it into payFailInfo, and selects its
     * paymentType. A null order clears both without changing the pay type.
     */
    override fun showDialog(order: CartItem?) {
        currentPayMethod = order
        if (CashierManager.checkoutResponse != null) {
            CashierManager.checkoutResponse!!.payFailInfo = currentPayMethod
        }
        if (order != null) {
            setCurrentPayType(order.paymentType)
        }
    }

    override fun setPayInfo(state: PaymentState?) {
        pageStatus = state
    }

    /**
     * Builds and shows a dialog from a ButtonInfo. Type "2" keeps the left and right buttons and
     * drops the single one. Any other type blanks both side texts so only the single button
     * remains. A null state does nothing.
     */
    override fun setListener(state: ButtonInfo?) {
        if (state == null) {
            return
        }
        var leftText = state.leftButtonDesc
        var rightText = state.rightButtonDesc
        var singleText = state.buttonDesc
        when (state.buttonType) {
            "2" -> {
                singleText = ""
            }

            else -> {
                leftText = ""
                rightText = leftText
            }
        }
        // Each button's dismiss callback closes whatever cashierDialog holds when it fires.
        val callback: DisplayUtils.DismissCallback = object : DisplayUtils.DismissCallback {
            override fun onDismiss() {
                if (cashierDialog != null) {
                    cashierDialog!!.dismiss()
                }
            }
        }
        val title = state.pageDesc
        val listener = DisplayUtils.createButtonListener(state.leftButtonAction, cashierDialog, this, state.findPwdUrl, if (CashierManager.checkoutResponse == null) "" else CashierManager.checkoutResponse!!.merchantInfo.appId, if (CashierManager.checkoutResponse == null) "" else CashierManager.checkoutResponse!!.merchantInfo.merchantId, callback)
        val listener2 = DisplayUtils.createButtonListener(state.rightButtonAction, cashierDialog, this, state.findPwdUrl, if (CashierManager.checkoutResponse == null) "" else CashierManager.checkoutResponse!!.merchantInfo.appId, if (CashierManager.checkoutResponse == null) "" else CashierManager.checkoutResponse!!.merchantInfo.merchantId, callback)
        val listener3 = DisplayUtils.createButtonListener(state.action, cashierDialog, this, state.findPwdUrl, if (CashierManager.checkoutResponse == null) "" else CashierManager.checkoutResponse!!.merchantInfo.appId, if (CashierManager.checkoutResponse == null) "" else CashierManager.checkoutResponse!!.merchantInfo.merchantId, callback)
        cashierDialog = PayCommonUtils.createCommonDialog(this, title, "",
                leftText, rightText, singleText, listener, listener2, listener3, 0, 0, resources.getColor(2131626244), false, resources.getColor(2131626244), false, resources.getColor(2131626244), false, 2131493229)
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing) {
            cashierDialog!!.show()
        }
    }

    /**
     * Without a checkoutResponse it returns before storing the type. Otherwise it stores the type
     * and writes a fixed label into orderStatus for quickpay, balance and addcard, with a shared
     * default label for every other type.
     */
    fun setCurrentPayType(payType: String?) {
        if (CashierManager.checkoutResponse == null) {
            return
        }
        currentPayType = payType
        var orderStatus: String? = "\u5176\u5b83"
        when (currentPayType) {
            "quickpay" -> orderStatus = "\u534f\u8bae\u652f\u4ed8"
            "balance" -> orderStatus = "\u4f59\u989d\u652f\u4ed8"
            "addcard" -> orderStatus = "\u7b7e\u7ea6\u5e76\u652f\u4ed8"
        }
        CashierManager.checkoutResponse!!.orderStatus = orderStatus
    }

    override fun setShowCancelDialog(enabled: Boolean) {
        shouldShowCancelDialog = enabled
    }

    /**
     * Builds the "wx" row from the orderInfo channel. It is checked when isWxOrder is true or "wx"
     * is already selected.
     */
    override fun buildRequest(params: CheckoutParams, isWxOrder: Boolean): CartItem {
        val item = CartItem()
        item.payId = params.orderInfo.payId
        item.status = params.orderInfo.status
        item.title = params.orderInfo.title
        item.subTitle = params.orderInfo.subTitle
        item.mark = params.orderInfo.mark
        item.cardId = "wx"
        item.checked = isWxOrder || "wx" == getSelectedPayType()
        item.paymentType = "wx"
        item.needPwd = params.orderInfo.needPwd
        item.needSms = ""
        item.bindStatus = ""
        item.tipTitle = ""
        item.tipContent = ""
        item.tipUrl = ""
        item.tipIcon = ""
        return item
    }

    override fun finishPage() {
        finish()
    }

    /**
     * Returns from page `type` to the cashier home page. Afterwards every slot except page 0 is
     * cleared, so later visits create fresh fragments.
     */
    override fun setStatus(type: Int) {
        var current: BaseFragment2? = null
        // With showStyle 1 the cashier page stays underneath, so it is refreshed and unmasked
        // first, and the leaving page shows progress. Only pages 1, 2, 4 and 9 are mapped for that
        // progress. The switch, without animation, then waits 300 ms.
        if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse!!.confirmConfig.showStyle == 1) {
            if (bankCardListFragment != null) {
                bankCardListFragment!!.refreshAfterVisible(true)
                bankCardListFragment!!.hideMaskView()
            }
            when (type) {
                1 -> current = payMethodFragment
                2 -> current = passwordFragment
                4 -> current = signFragment
                9 -> current = resultFragment
            }
            if (current != null) {
                current.setProgressVisible(true, false)
            }
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    // The delayed switch is skipped if the activity started finishing in the
                    // meantime.
                    if (this@TTCJPayCheckoutCounterActivity.isFinishing) {
                        return
                    }
                    switchPage(type, 0, false)
                    this@TTCJPayCheckoutCounterActivity.payMethodFragment = null
                    this@TTCJPayCheckoutCounterActivity.passwordFragment = null
                    this@TTCJPayCheckoutCounterActivity.balancePayFragment = null
                    this@TTCJPayCheckoutCounterActivity.signFragment = null
                    this@TTCJPayCheckoutCounterActivity.setPasswordFragment = null
                    this@TTCJPayCheckoutCounterActivity.resultFragment = null
                    this@TTCJPayCheckoutCounterActivity.cardVerifyFragment = null
                    this@TTCJPayCheckoutCounterActivity.cardSetupFragment = null
                    this@TTCJPayCheckoutCounterActivity.secondaryFragment = null
                }
            }, 300L)
            return
        }
        // Without a half-sheet, the switch is immediate and animated.
        switchPage(type, 0, true)
        payMethodFragment = null
        passwordFragment = null
        balancePayFragment = null
        signFragment = null
        setPasswordFragment = null
        resultFragment = null
        cardVerifyFragment = null
        cardSetupFragment = null
        secondaryFragment = null
    }

    /**
     * Closes the counter. It stops the cashier countdown, shows progress on the current page and
     * sets the background for index -1. After 300 ms it finishes and fires the pay callback with
     * the checkout flow turned off. A non-null current must be a BaseFragment2, because the cast
     * would fail otherwise.
     */
    internal fun dismissFragment(current: Fragment?) {
        if (bankCardListFragment != null) {
            bankCardListFragment!!.stopCountdown(true)
        }
        if (current != null) {
            (current as BaseFragment2).setProgressVisible(true, false)
            updateBackground("#4D000000", -1, getSelectedPayType(), 0)
        }
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                if (this@TTCJPayCheckoutCounterActivity.isFinishing) {
                    return
                }
                // finish() runs before callPayCallback, and both are skipped if the activity was
                // already finishing.
                finish()
                CashierManager.instance.setCheckoutFlow(false).callPayCallback()
            }
        }, 300L)
    }

    /**
     * Records the order, then refreshes the cashier page. This requires page 0 to have been
     * created, because the !! throws otherwise.
     */
    override fun setResult(order: CartItem?) {
        showDialog(order)
        bankCardListFragment!!.refreshAfterVisible(true)
    }

    override fun setPhoneNumber(text: String?) {
        phoneNumber = text
    }

    override fun setAlipayResult(visible: Boolean) {
        alipayResult = visible
    }

    /**
     * Builds the "cmb_net" row from the userInfo channel. It is checked when enabled is true or
     * "cmb_net" is already selected.
     */
    override fun buildConfirm(params: CheckoutParams, enabled: Boolean): CartItem {
        val item = CartItem()
        item.payId = params.userInfo.payId
        item.status = params.userInfo.status
        item.title = params.userInfo.title
        item.subTitle = params.userInfo.subTitle
        item.mark = params.userInfo.mark
        item.cardId = "cmb_net"
        item.checked = enabled || "cmb_net" == getSelectedPayType()
        item.paymentType = "cmb_net"
        item.needPwd = params.userInfo.needPwd
        item.needSms = ""
        item.bindStatus = ""
        item.tipTitle = ""
        item.tipContent = ""
        item.tipUrl = ""
        item.tipIcon = ""
        return item
    }

    override fun getSelectedPayType(): String? {
        return currentPayType
    }

    /**
     * Records the current order's card id, chooses the scene from whether the manager is
     * initialized, and adds a new method page with pageStatus 0. It calls addFragment directly
     * rather than switchPage, so currentPage is not changed here.
     */
    override fun setCount(count: Int) {
        if (getCurrentOrder() != null) {
            recordMethod(getCurrentOrder()!!.cardId)
        }
        val type: String
        if (CashierManager.instance != null && CashierManager.instance.isInitialized) {
            type = "bankCard"
        } else {
            type = "balanceAndBankCard"
        }
        setPayScene(type)
        val fragment = PaymentMethodFragment()
        payMethodFragment = fragment
        fragment.payType = payScene
        fragment.pageStatus = 0
        addFragment(fragment, true)
    }

    override fun setToken(text: String?) {
        token = text
    }

    override fun setCancelable(cancelable: Boolean) {
        newCard = cancelable
    }

    /**
     * Opens the method page like setCount, but with the given status. It then treats page 2 as
     * current and records the password fragment as shown, which may be null.
     */
    override fun setTimeout(status: Int) {
        if (getCurrentOrder() != null) {
            recordMethod(getCurrentOrder()!!.cardId)
        }
        val type: String
        if (CashierManager.instance != null && CashierManager.instance.isInitialized) {
            type = "bankCard"
        } else {
            type = "balanceAndBankCard"
        }
        setPayScene(type)
        val fragment = PaymentMethodFragment()
        payMethodFragment = fragment
        fragment.payType = payScene
        fragment.pageStatus = status
        addFragment(fragment, true)
        currentPage = 2
        onFragmentShown(passwordFragment)
        Handler(mainLooper).postDelayed(
                object : Runnable {
                    override fun run() {
                        if (isFinishing) {
                            return
                        }
                        // After 300 ms, status 4 removes the SMS page and re-shows the password
                        // page. Any other status does nothing more.
                        if (status == 4) {
                            setFlag(4, false)
                            showFragment(passwordFragment, true)
                        }
                    }
                },
                300L,
        )
    }

    override fun setExtraParam(text: String?) {
        extraParam = text
    }

    override fun setClickable(clickable: Boolean) {
        checkoutDone = clickable
    }

    /**
     * Finds the saved card whose cardId equals the manager's sessionId and records it as the
     * checked current order. An empty sessionId or no match returns null.
     */
    internal fun findSelectedCard(silently: Boolean): BankCardInfo2? {
        val response = CashierManager.checkoutResponse
        if (response != null && response.payChannels.processInfo.cards.size != 0) {
            if (TextUtils.isEmpty(CashierManager.instance.sessionId)) {
                return null
            }
            for (i in 0 until response.payChannels.processInfo.cards.size) {
                val card = response.payChannels.processInfo.cards[i]
                if (CashierManager.instance.sessionId == card.cardId) {
                    showDialog(createPayment(response.payChannels, card, true, false, -1))
                    // needPwd "1" always turns on silent switch. With silently true, a password
                    // card goes to page 2, an SMS card to page 4 and any other card to page 0. The
                    // matching card is returned in every case.
                    if ("1" == card.needPwd) {
                        CashierManager.instance.setSilentSwitch(true)
                        if (silently) {
                            switchToPage(2)
                            return card
                        }
                    } else if ("1" == card.needSendSms) {
                        if (silently) {
                            switchToPage(4)
                            return card
                        }
                    } else if (silently) {
                        switchToPage(0)
                    }
                    return card
                }
            }
        }
        return null
    }

    /**
     * Removes the method page with animation and records page 2 with the password fragment when
     * errorType is non-zero, or page 0 with the cashier when it is 0. Neither page is shown here.
     */
    override fun setErrorCode(errorType: Int) {
        if (errorType != 0) {
            setFlag(1, true)
            currentPage = 2
            onFragmentShown(passwordFragment)
            return
        }
        setFlag(1, true)
        currentPage = 0
        onFragmentShown(bankCardListFragment)
    }

    override fun setBindCardToken(token: String?) {
        bindCardToken = token
    }

    override fun setPayScene(scene: String?) {
        payScene = scene
    }

    override fun setBackToCounter(value: Boolean) {
        backToCounter = value
    }

    /**
     * The agreement pages (6, 7) of a card: with their agree button, sliding in, for the card's
     * quick-pay signing.
     */
    private fun agreementPageArguments(): Bundle {
        val args = Bundle()
        args.putBoolean("param_show_next_btn", true)
        args.putBoolean("params_show_with_animation", true)
        args.putSerializable("param_source", CashierConstants.OperationType.BIND_CARD)
        return args
    }

    override fun updateMerchantId(value: String?) {
        merchantId = value
    }

    override fun updateAppId(value: String?) {
        appId = value
    }

    /**
     * Opens the bind URL with service=17 and the card number. buildPayParamsQuery gets a null
     * card, so its promo_pay_info is an empty object. Nothing happens for an empty card number, a
     * click that comes too soon, or missing user or merchant info.
     */
    override fun setTag(cardNo: String?) {
        if (TextUtils.isEmpty(cardNo)) {
            return
        }
        if (!DisplayUtils.isClickValid()) {
            return
        }
        val response = CashierManager.checkoutResponse
        if (response != null && response.userInfo != null && !TextUtils.isEmpty(response.userInfo.bind_url) && response.merchantInfo != null) {
            val time = System.currentTimeMillis()
            val eventId: String = response.merchantInfo.merchantId + response.userInfo.uid + time
            val params: String = response.userInfo.bind_url + buildPayParamsQuery(false, null) + "&service=17&cardNo=" + cardNo + "&event_id=" + eventId
            CheckoutCounterIntentLauncher.startActivity(this, H5Activity.createIntent(this, params, ""))
            PayCommonUtils.applyActivityTransition(this)
            if (currentFragment is CashierFragment) {
                (currentFragment as CashierFragment).updatePayTypeRank("quickpay")
            } else if (currentFragment is PaymentMethodFragment) {
                (currentFragment as PaymentMethodFragment).updatePayTypeRank("quickpay")
            }
            reportPageVisit("cjpay_cashdesk_activecard", time, "sdk_cashdesk_active", eventId)
        }
    }

    /**
     * Returns the first index of the pay type in recordedMethods, or -1 for an empty type, no
     * list, an empty list or no match. For example, ["c1","c2","c1"] with "c1" gives 0.
     */
    override fun findIndex(payType: String?): Int {
        if (!TextUtils.isEmpty(payType) && recordedMethods != null) {
            if (recordedMethods!!.size == 0) {
                return -1
            } else if (recordedMethods!!.contains(payType)) {
                return recordedMethods!!.indexOf(payType)
            }
        }
        return -1
    }

    override fun getCurrentOrder(): CartItem? {
        return currentPayMethod
    }

    override fun getToken(): String? {
        return token
    }

    override fun getPhoneNumber(): String? {
        return phoneNumber
    }

    override fun getBindCardToken(): String? {
        return bindCardToken
    }

    override fun getExtraParam(): String? {
        return extraParam
    }

    override fun getPageIndex(): Int {
        return currentPage
    }

    /**
     * 拉起招行，返回结果时回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes the result only when the current third-party pay API is a CmbPayApi with a
        // non-null inner API, together with a new CmbPayResultHandler.
        super.onActivityResult(requestCode, resultCode, data)
        val api = ThirdPartyManager.getInstance().payApi
        if (api != null && api is CmbPayApi) {
            val cmbApi = api.cmbApi
            if (cmbApi != null) {
                cmbApi.a(data, CmbPayResultHandler())
            }
        }
    }

    override fun onBackPressed() {
        // Ignores a click that comes too soon after the last one, and every press while an "MWEB"
        // success is pending.
        if (!DisplayUtils.isClickValid() || backPressBlocked) {
            return
        }
        var count = 0
        // 计算当前显示的页面数
        if (bankCardListFragment != null) count++
        if (payMethodFragment != null) count++
        if (passwordFragment != null) count++
        if (balancePayFragment != null) count++
        if (signFragment != null) count++
        if (setPasswordFragment != null) count++
        if (resultFragment != null) count++
        if (cardVerifyFragment != null) count++
        if (cardSetupFragment != null) count++
        if (secondaryFragment != null) count++
        if (count == 1) {
            // With only one page created, back closes the whole counter unless that page is busy.
            val current = currentFragment
            if (!isFragmentBusy(current)) {
                dismissFragment(current)
            }
            return
        }
        when (currentPage) {
            // From the cashier or the result page, back closes the counter unless the page is
            // busy.
            0, 3 -> {
                val current = currentFragment
                if (!isFragmentBusy(current)) {
                    dismissFragment(current)
                }
            }

            1 -> {
                setStatus(1)
            }

            2 -> {
                val current = currentFragment
                if (isFragmentBusy(current)) {
                    return
                }
                // Without forceReturn the password page goes back to the cashier, and with it the
                // counter closes.
                if (!forceReturn) {
                    setStatus(2)
                } else {
                    dismissFragment(current)
                }
            }

            4 -> {
                val current = currentFragment
                if (isFragmentBusy(current)) {
                    return
                }
                // Reports the SMS page close click first, when an observer and merchant info
                // exist.
                if (CashierManager.instance.observer != null && CashierManager.checkoutResponse != null && CashierManager.checkoutResponse!!.merchantInfo != null) {
                    val buildBaseParams = PayCommonUtils.buildBaseParams(
                            this, "", getSelectedPayType(),
                            CashierManager.checkoutResponse!!.merchantInfo.appId,
                            CashierManager.checkoutResponse!!.merchantInfo.merchantId
                    )
                    buildBaseParams["button_name"] = "\u5173\u95ed"
                    CashierManager.instance.observer!!.onEvent("wallet_sms_check_halfscreen_page_click", buildBaseParams)
                }
                // With no token the SMS page returns to the cashier, and with a stored token it
                // returns to the password page.
                if (!forceReturn) {
                    if (TextUtils.isEmpty(getToken())) {
                        setStatus(4)
                    } else {
                        switchPage(4, 2, true)
                    }
                } else {
                    dismissFragment(current)
                }
            }

            5 -> {
                // The discount page returns to the cashier with every other page hidden.
                switchPage(5, 0, true, true)
            }

            6 -> {
                if (isFragmentBusy(currentFragment)) {
                    return
                }
                // Leaving agreement page 6 resets newCard to false and checkoutDone to true. It
                // then goes to page 2 when silent switch is on, otherwise to page 4.
                setCancelable(false)
                setClickable(true)
                if (CashierManager.instance.isSilentSwitch) {
                    switchPage(6, 2, true)
                } else {
                    switchPage(6, 4, true)
                }
            }

            7 -> {
                if (isFragmentBusy(currentFragment)) {
                    return
                }
                // With exactly one agreement, the agreement web page goes back the way page 6
                // does. With more, it returns to the agreement list on page 6.
                if (getCurrentOrder() != null && getCurrentOrder()!!.userAgreements != null && getCurrentOrder()!!.userAgreements.size == 1) {
                    setCancelable(false)
                    setClickable(true)
                    if (CashierManager.instance.isSilentSwitch) {
                        switchPage(7, 2, true)
                    } else {
                        switchPage(7, 4, true)
                    }
                } else {
                    switchPage(7, 6, true)
                }
            }

            8 -> {
                if (isFragmentBusy(currentFragment)) {
                    return
                }
                switchPage(8, 4, true)
            }

            9 -> {
                // From the cashier, the coupon page returns to page 0. From the method page it
                // returns to page 1 and leaves the cashier showing. With no pageStatus, nothing
                // happens.
                if (pageStatus != null) {
                    if (pageStatus!!.source == PaymentState.FROM_CASHIER) {
                        setStatus(9)
                    } else if (pageStatus!!.source == PaymentState.FROM_PAYMENT_METHOD) {
                        switchPage(9, 1, true, false)
                    }
                }
            }

            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The privacy hook runs before super.onCreate, and the receivers and EventBus registration
        // come after it. onDestroy undoes each of them.
        PrivacyDetectionUtils.onActivityCreate(this, savedInstanceState)
        enableThemeSwitch()
        super.onCreate(savedInstanceState)
        LocalBroadcastManager.getInstance(this).registerReceiver(pwdChangeReceiver, IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.pwd.change.action"))
        LocalBroadcastManager.getInstance(this).registerReceiver(liveDetectionReceiver, IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.live.detection.succeed.action"))
        LocalBroadcastManager.getInstance(this).registerReceiver(hideFragmentReceiver, IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.hide.fragment.action"))
        LocalBroadcastManager.getInstance(this).registerReceiver(createDoneReceiver, IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.notify.create.interface.execute.done.action"))
        LocalBroadcastManager.getInstance(this).registerReceiver(cardUpdateReceiver, IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.front.cashier.card.no.update.action"))
        LocalBroadcastManager.getInstance(this).registerReceiver(closeCounterReceiver, IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.close.counter.action"))
        EventBus2.register(this)
        // Failed fingerprint attempts are reset each time the counter is created.
        FingerprintHelper.getInstance().resetFailedAttempts()
    }

    override fun onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy(this)
        super.onDestroy()
        // Unregisters the same six receivers registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pwdChangeReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(liveDetectionReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hideFragmentReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(createDoneReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cardUpdateReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeCounterReceiver)
        if (networkTask != null) {
            networkTask!!.cancel()
        }
        if (retryDialog != null) {
            retryDialog!!.dismiss()
        }
        if (cashierDialog != null) {
            cashierDialog!!.dismiss()
        }
        if (exitDialog != null) {
            exitDialog!!.dismiss()
        }
        // Releases the shared third-party pay API and sets it to null, so it is not kept after
        // this activity.
        val manager = ThirdPartyManager.getInstance()
        if (manager.payApi != null) {
            manager.payApi.release()
        }
        manager.payApi = null
        EventBus2.unregister(this)
    }

    override fun onEvent(event: Event2) {
        if (event is PayloadEvent) {
            // A PayloadEvent maps its status, level, enabled and visible fields to from, to,
            // animate and hideCashier.
            switchPage(event.status, event.level, event.enabled, event.visible)
        } else if (event is ModeEvent) {
            setTimeout(event.mode)
        } else if (event is CashierEvent) {
            setCurrentPayType("quickpay")
            CashierManager.instance
                    .setPayResultCode(0)
                    .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(this))
            switchPage(-1, 3, false, true)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A show type of 3 goes straight to the result page. Any intent carrying a show type stops
        // here, whatever its value.
        if (intent != null && intent.hasExtra("TTCJPayKeyFragmentShowType")) {
            val type = intent.getIntExtra("TTCJPayKeyFragmentShowType", -1)
            if (type == 3) {
                returnToDefaultPage()
            }
            return
        }
        if (intent == null || !intent.hasExtra("param_checkout_counter")) {
            return
        }
        val param = intent.getBundleExtra("param_checkout_counter")
        // The class loader is set before the bundle's first read, because that read unparcels its
        // contents.
        if (param != null && LegoFeatureCheck.isEnabled(AppContextHolder.getContext())) {
            param.classLoader = MainActivity::class.java.classLoader
        }
        if (param != null) {
            val service = param.getString("service")
            val code = param.getString("code")
            if ("12" == service && !TextUtils.isEmpty(code)) {
                // For service "12", code "0" selects quickpay and shows page 3. Code "1" returns
                // to the cashier and requests trade create again, and code "2" does the same with
                // the forced quickpay default. Code "3" only returns to the cashier.
                when (code) {
                    "0" -> {
                        setCurrentPayType("quickpay")
                        switchPage(-1, 3, true, true)
                    }

                    "1" -> {
                        setStatus(1)
                        requestTradeCreate(null)
                    }

                    "2" -> {
                        setStatus(1)
                        requestTradeCreate(FORCE_PAY)
                    }

                    "3" -> {
                        setStatus(1)
                    }

                    else -> {
                    }
                }
            }
        }
    }

    override fun onPause() {
        PrivacyDetectionUtils.onActivityPause(this)
        super.onPause()
    }

    override fun onResume() {
        PrivacyDetectionUtils.onActivityResume(this)
        super.onResume()
        val response = CashierManager.checkoutResponse
        // With an "MWEB" channel that has already reported success for "wx" or "alipay", back is
        // blocked until returnToDefaultPage runs.
        if (response != null && response.payChannels != null && response.payChannels.orderInfo != null && response.payChannels.orderInfo.channelInfo != null
                && "MWEB" == response.payChannels.orderInfo.channelInfo.channel_pay_type && CashierManager.instance.payResult != null
                && (CashierManager.instance.payResult!!.getCode() == 0 && "wx" == currentPayType
                        || CashierManager.instance.payResult!!.getCode() == 0 && "alipay" == currentPayType)) {
            backPressBlocked = true
        }
        // The result check waits 300 ms after resuming. The branches are tried in order, so a
        // recorded result wins over the pending cancel dialog.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                if (isFinishing) {
                    return
                }
                if (CashierManager.instance.payResult != null &&
                        (CashierManager.instance.payResult!!.getCode() == 0 && "wx" == currentPayType ||
                                CashierManager.instance.payResult!!.getCode() == 0 && "alipay" == currentPayType ||
                                CashierManager.instance.payResult!!.getCode() == 0 && "cmb_net" == currentPayType)
                ) {
                    // Success (code 0) for "wx", "alipay" or "cmb_net" moves to the result page,
                    // unless the manager asks to keep the current result.
                    if (!CashierManager.instance.keepResult) {
                        returnToDefaultPage()
                    }
                } else if (CashierManager.instance.payResult != null &&
                        (CashierManager.instance.payResult!!.getCode() == 104 && "wx" == currentPayType ||
                                CashierManager.instance.payResult!!.getCode() == 104 && "alipay" == currentPayType ||
                                CashierManager.instance.payResult!!.getCode() == 104 && "cmb_net" == currentPayType ||
                                CashierManager.instance.payResult!!.getCode() == 102 && "wx" == currentPayType ||
                                CashierManager.instance.payResult!!.getCode() == 102 && "cmb_net" == currentPayType ||
                                CashierManager.instance.payResult!!.getCode() == 102 && "alipay" == currentPayType)
                ) {
                    // Codes 104 and 102 for those three types close the retry dialog, reset both
                    // flags and refresh the cashier list.
                    if (retryDialog != null) {
                        retryDialog!!.dismiss()
                    }
                    setShowCancelDialog(false)
                    setAlipayResult(false)
                    if (currentFragment != null && currentFragment is CashierFragment) {
                        (currentFragment as CashierFragment).refreshLayout()
                    }
                } else if (shouldShowCancelDialog) {
                    setShowCancelDialog(false)
                    setAlipayResult(false)
                    // The retry dialog is created once and reused, and it is shown only when it is
                    // not already showing and the activity is not finishing.
                    if (retryDialog == null) {
                        retryDialog = PayCommonUtils.createCommonDialog(this@TTCJPayCheckoutCounterActivity,
                                resources.getString(2131569585), "",
                                resources.getString(2131569648),
                                resources.getString(2131569649), "",
                                RetryDialogCancelListener(this@TTCJPayCheckoutCounterActivity),
                                RetryDialogBackListener(this@TTCJPayCheckoutCounterActivity), null,
                                270,
                                107,
                                resources.getColor(2131626244),
                                false,
                                resources.getColor(2131626244),
                                false,
                                resources.getColor(2131626244),
                                false, 2131493229
                        )
                    }
                    if (!retryDialog!!.isShowing && !isFinishing) {
                        retryDialog!!.show()
                    }
                } else if (CashierManager.instance.payResult != null && CashierManager.instance.payResult!!.getCode() == 106) {
                    setShowCancelDialog(false)
                    setAlipayResult(false)
                    // Code 106 reads service and code from the callback info, and either may be
                    // null. Service "12" with code "1" becomes 104. Service "17" also becomes 104
                    // and re-selects tradeNo, or quickpay if that is empty. Any other pair returns
                    // without a page change.
                    val service = CashierManager.instance.payResult!!.getCallBackInfo()["service"] as String?
                    val code = CashierManager.instance.payResult!!.getCallBackInfo()["code"] as String?
                    if ("12" == service && "1" == code) {
                        CashierManager.instance
                                .setPayResultCode(104)
                                .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(this@TTCJPayCheckoutCounterActivity))
                    } else if ("17" == service) {
                        CashierManager.instance
                                .setPayResultCode(104)
                                .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(this@TTCJPayCheckoutCounterActivity))
                        if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse!!.payChannels != null && !TextUtils.isEmpty(CashierManager.checkoutResponse!!.payChannels.tradeNo)) {
                            setCurrentPayType(CashierManager.checkoutResponse!!.payChannels.tradeNo)
                        } else {
                            setCurrentPayType("quickpay")
                        }
                        if (currentFragment != null && currentFragment is CashierFragment && CashierManager.checkoutResponse != null) {
                            (currentFragment as CashierFragment).selectCurrentPayType()
                            (currentFragment as CashierFragment).refreshPayTypes(CashierManager.checkoutResponse!!.payChannels, true)
                        }
                    } else {
                        return
                    }
                    // Both handled 106 cases then return from page 1 to the cashier.
                    setStatus(1)
                } else if (alipayResult && "alipay" == getSelectedPayType()) {
                    setAlipayResult(false)
                    CashierManager.instance
                            .setPayResultCode(104)
                            .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(this@TTCJPayCheckoutCounterActivity))
                }
            }
        }, 300L)
        // The status bar is styled for the current page right away, before the delayed result
        // check runs.
        DisplayUtils.setStatusBarStyle(getPageIndex(), this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        PrivacyDetectionUtils.onActivitySaveInstanceState(this, outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        PrivacyDetectionUtils.onActivityStart(this)
        super.onStart()
        // A "wx" result of 0 or 104 closes the retry dialog on start, ahead of the delayed check
        // in onResume.
        if (CashierManager.instance.payResult != null && (CashierManager.instance.payResult!!.getCode() == 0 && "wx" == currentPayType
                        || CashierManager.instance.payResult!!.getCode() == 104 && "wx" == currentPayType)) {
            if (retryDialog != null) {
                retryDialog!!.dismiss()
            }
        }
    }

    override fun onStop() {
        PrivacyDetectionUtils.onActivityStop(this)
        super.onStop()
        // On API 21 and above, forces one pre-draw pass of the decor view's tree, and any
        // Throwable it throws is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.decorView.getViewTreeObserver().dispatchOnPreDraw()
            } catch (t: Throwable) {
            }
        }
    }

    /**
     * Returns the pay scene string.
     */
    override fun getMerchantName(): String? {
        return payScene
    }

    /**
     * Closes the retry dialog, clears the cancel and alipay flags, moves to result page 3 with
     * every other page hidden, and lifts the back-press block.
     */
    internal fun returnToDefaultPage() {
        if (retryDialog != null) {
            retryDialog!!.dismiss()
        }
        setShowCancelDialog(false)
        setAlipayResult(false)
        switchPage(-1, 3, false, true)
        backPressBlocked = false
    }

    override fun isValid(): Boolean {
        return newCard
    }

    override fun isAvailable(): Boolean {
        return checkoutDone
    }

    /**
     * Builds an unchecked "addnormalcard" row. Its discount comes from the first discount item
     * that has a front bank code, otherwise from the first campaign of type 3, otherwise it stays
     * null.
     */
    override fun getCurrentResult(): CartItem {
        val item = CartItem()
        item.status = "1"
        item.title = resources.getString(2131569456)
        if (CashierManager.checkoutResponse != null) {
            item.subTitle = CashierManager.checkoutResponse!!.payChannels.processInfo.subTitle
        }
        var card: CardChannelInfo? = null
        val response = CashierManager.checkoutResponse
        if (response != null) {
            var discount: DiscountItem? = null
            for (item1 in response.discountInfo.discountItems) {
                if (!TextUtils.isEmpty(item1.front_bank_code)) {
                    discount = item1
                    break
                }
            }
            if (discount != null) {
                card = DiscountUtils.DiscountHelper.buildFromDiscount(discount, null)
            } else {
                var campaign: CampaignInfo? = null
                for (item2 in response.discountInfo.campaignItems) {
                    if (item2.campaignType == 3) {
                        campaign = item2
                        break
                    }
                }
                if (campaign != null) {
                    card = DiscountUtils.DiscountHelper.buildFromCampaign(campaign, null)
                }
            }
        }
        item.discountInfo = card
        item.checked = false
        item.paymentType = "addnormalcard"
        return item
    }

    /**
     * Closes the counter only when some page is showing.
     */
    override fun onFinishRequested() {
        val current = currentFragment
        if (current != null) {
            dismissFragment(current)
        }
    }

    /**
     * Opens auth_url with merchant id, app id, service=11 and an event id of merchantId + uid +
     * time, then reports the visit. This query is built inline rather than through
     * buildPayParamsQuery.
     */
    override fun dismiss() {
        if (!DisplayUtils.isClickValid()) {
            return
        }
        val response = CashierManager.checkoutResponse
        if (response != null && response.userInfo != null && !TextUtils.isEmpty(response.userInfo.auth_url)) {
            val time = System.currentTimeMillis()
            val eventId: String = response.merchantInfo.merchantId + response.userInfo.uid + time
            val params: String = "${response.userInfo.auth_url}?merchant_id=${response.merchantInfo.merchantId}&app_id=${response.merchantInfo.appId}&service=11&event_id=$eventId"
            val intent: Intent = H5Activity.createIntent(this, params, "")
            CheckoutCounterIntentLauncher.startActivity(this, intent)
            PayCommonUtils.applyActivityTransition(this)
            reportPageVisit("cjpay_cashdesk_auth", time, "sdk_cashdesk_balance", eventId)
        }
    }

    /**
     * Opens find_pwd_url with service=21 in the same way as dismiss, and reports a forgot-password
     * visit.
     */
    override fun forgetPassword() {
        if (!DisplayUtils.isClickValid()) {
            return
        }
        val response = CashierManager.checkoutResponse
        if (response != null && !TextUtils.isEmpty(response.userInfo.find_pwd_url)) {
            val time = System.currentTimeMillis()
            val eventId: String = response.merchantInfo.merchantId + response.userInfo.uid + time
            val params: String = "${response.userInfo.find_pwd_url}?merchant_id=${response.merchantInfo.merchantId}&app_id=${response.merchantInfo.appId}&service=21&event_id=$eventId"
            val intent: Intent = H5Activity.createIntent(this, params, "")
            CheckoutCounterIntentLauncher.startActivity(this, intent)
            PayCommonUtils.applyActivityTransition(this)
            reportPageVisit("cjpay_cashdesk_forgetpass", time, "sdk_cashdesk_pwd", eventId)
        }
    }

    override fun isFinished(): Boolean {
        return backToCounter
    }

    /**
     * The exit dialog is created once and reused. Cancel only closes it. Confirm records result
     * code 104, shows progress on every created page except the cashier, and then closes the
     * counter through dismissFragment.
     */
    override fun showExitDialog() {
        if (exitDialog == null) {
            exitDialog = PayCommonUtils.createCommonDialog(this, "\u786e\u5b9a\u8981\u9000\u51fa\u5417\uff1f", "", "\u53d6\u6d88",
                    "\u786e\u5b9a", "", View.OnClickListener {
                if (exitDialog != null) {
                    exitDialog!!.dismiss()
                }
            }, View.OnClickListener {
                CashierManager.instance.setPayResultCode(104).setResultCallBackInfo(PayCommonUtils.getPayResultInfo(this))
                if (exitDialog != null) {
                    exitDialog!!.dismiss()
                }
                if (payMethodFragment != null) {
                    payMethodFragment!!.setProgressVisible(true, false)
                }
                if (passwordFragment != null) {
                    passwordFragment!!.setProgressVisible(true, false)
                }
                if (signFragment != null) {
                    signFragment!!.setProgressVisible(true, false)
                }
                if (setPasswordFragment != null) {
                    setPasswordFragment!!.setProgressVisible(true, false)
                }
                if (resultFragment != null) {
                    resultFragment!!.setProgressVisible(true, false)
                }
                if (cardVerifyFragment != null) {
                    cardVerifyFragment!!.setProgressVisible(true, false)
                }
                if (cardSetupFragment != null) {
                    cardSetupFragment!!.setProgressVisible(true, false)
                }
                if (secondaryFragment != null) {
                    secondaryFragment!!.setProgressVisible(true, false)
                }
                if (balancePayFragment != null) {
                    balancePayFragment!!.setProgressVisible(true, false)
                }
                dismissFragment(bankCardListFragment)
            }, null, 0, 0, resources.getColor(2131626234), false, resources.getColor(2131626244), false,
                    resources.getColor(2131626244), false, 2131493229)
        }
        if (!isFinishing && !exitDialog!!.isShowing) {
            exitDialog!!.show()
        }
    }

    /**
     * Number of recorded methods, duplicates included, or 0 before any were recorded.
     */
    override fun getStatusCode(): Int {
        return if (recordedMethods == null) 0 else recordedMethods!!.size
    }
}
