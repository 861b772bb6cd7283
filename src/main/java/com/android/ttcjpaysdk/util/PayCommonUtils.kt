/*
 * Static helpers for the cashier flow that read shared global state from CashierManager.instance
 * and CashierManager.checkoutResponse; apart from a lazily built set of blocked error codes, they
 * keep no state of their own. The transition helpers look up host-supplied animation resource ids
 * in statusCodeMap and fall back to bundled animations whenever a lookup fails. The URL, parameter
 * and header builders combine serverDomainStr, environment, merchant params and checkout data into
 * gateway URLs and ordered request maps, and the analytics helpers shape event maps and pass them
 * to the observer. buildTradeInfo and buildPayTypeRankRequest both end in buildPayerInfo, which
 * reads and then clears the bind-card token held by a CashierCallback context, so the order of
 * those calls matters. createCommonDialogWithColor inflates the shared dialog layout and shows
 * only the title, message and button views whose text is non-empty.
 */
package com.android.ttcjpaysdk.util

import android.app.Activity
import android.app.FragmentTransaction
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.ttcjpaysdk.R
import com.android.ttcjpaysdk.base.CashierManager
import com.android.ttcjpaysdk.config.settings.TTCJPaySettingsManager
import com.android.ttcjpaysdk.model.AccountInfo
import com.android.ttcjpaysdk.model.BankCardInfo
import com.android.ttcjpaysdk.model.CampaignInfo
import com.android.ttcjpaysdk.model.CardItem
import com.android.ttcjpaysdk.model.CartItem
import com.android.ttcjpaysdk.model.CashDeskInfo
import com.android.ttcjpaysdk.model.RedirectInfo
import com.android.ttcjpaysdk.model.RiskInfo
import com.android.ttcjpaysdk.model.SetPayTypeRankRequest
import com.android.ttcjpaysdk.model.TradeConfirmRequest
import com.android.ttcjpaysdk.service.ServiceManager2
import com.android.ttcjpaysdk.host.CashierCallback
import com.android.ttcjpaysdk.view.CJPayDialog
import com.bdcaijing.tfccsdk.Tfcc
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashSet
import java.util.LinkedHashMap

/**
 * 收银台工具类
 */
class PayCommonUtils {
    companion object PayCommonImpl {

        /**
         * Sets the enter and exit animations for an activity switch. A host-supplied pair is used
         * only when statusCodeMap contains both keys and both values are Int. Every other case,
         * including a null map, a missing key, a value of another type or any exception, falls
         * back to the bundled right-in and no-animation pair. A null activity returns without
         * doing anything.
         */
        @JvmStatic
        fun applyActivityTransition(activity: Activity?) {
            if (activity == null) {
                return
            }
            val statusCodeMap = CashierManager.instance.statusCodeMap
            if (statusCodeMap == null) {
                activity.overridePendingTransition(R.anim.tt_activity_right_in, R.anim.tt_activity_no_anim)
                return
            }
            try {
                // Both keys must be present, because overridePendingTransition needs an enter and
                // an exit resource together. If only one is supplied, the bundled pair is used.
                if (statusCodeMap.containsKey("TTCJPayKeyActivityAddInAnimationResource") && statusCodeMap.containsKey("TTCJPayKeyActivityRemoveOutAnimationResource")) {
                    val activityAddInAnimationResource =
                        statusCodeMap["TTCJPayKeyActivityAddInAnimationResource"] as? Int
                    val addOutAnimationResource =
                        statusCodeMap["TTCJPayKeyActivityRemoveOutAnimationResource"] as? Int
                    // as? Int gives null for a value of any other type instead of throwing. For
                    // example, a String id stored under the add-in key leads to the default pair
                    // here, not to the catch block.
                    if (activityAddInAnimationResource != null && addOutAnimationResource != null) {
                        activity.overridePendingTransition(
                            activityAddInAnimationResource,
                            addOutAnimationResource
                        )
                        return
                    } else {
                        activity.overridePendingTransition(
                            R.anim.tt_activity_right_in,
                            R.anim.tt_activity_no_anim
                        )
                        return
                    }
                } else {
                    activity.overridePendingTransition(
                        R.anim.tt_activity_right_in,
                        R.anim.tt_activity_no_anim
                    )
                    return
                }
            } catch (e: Exception) {
                activity.overridePendingTransition(R.anim.tt_activity_right_in, R.anim.tt_activity_no_anim)
            }
        }

        /**
         * Does the same as applyActivityTransition, but for a FragmentTransaction. It uses the
         * show-in and hide-out keys and the bundled fragment show and hide animations. The
         * animations must be set before the transaction is committed for them to take effect.
         */
        @JvmStatic
        fun applyFragmentTransition(fragmentTransaction: FragmentTransaction?) {
            if (fragmentTransaction == null) {
                return
            }
            val statusCodeMap = CashierManager.instance.statusCodeMap
            if (statusCodeMap == null) {
                fragmentTransaction.setCustomAnimations(
                    R.anim.tt_fragment_show_in, R.anim.tt_fragment_hide_out
                )
                return
            }
            try {
                // Both the show-in and hide-out keys are required, because setCustomAnimations
                // takes the enter and exit resources as a pair.
                if (statusCodeMap.containsKey("TTCJPayKeyFragmentShowInAnimationResource") && statusCodeMap.containsKey(
                        "TTCJPayKeyFragmentHideOutAnimationResource")) {
                    val fragmentShowInAnimationResource =
                        statusCodeMap["TTCJPayKeyFragmentShowInAnimationResource"] as? Int
                    val fragmentHideOutAnimationResource =
                        statusCodeMap["TTCJPayKeyFragmentHideOutAnimationResource"] as? Int
                    if (fragmentShowInAnimationResource != null && fragmentHideOutAnimationResource != null) {
                        fragmentTransaction.setCustomAnimations(
                            fragmentShowInAnimationResource,
                            fragmentHideOutAnimationResource
                        )
                        return
                    } else {
                        fragmentTransaction.setCustomAnimations(
                            R.anim.tt_fragment_show_in, R.anim.tt_fragment_hide_out
                        )
                        return
                    }
                } else {
                    fragmentTransaction.setCustomAnimations(
                        R.anim.tt_fragment_show_in, R.anim.tt_fragment_hide_out
                    )
                    return
                }
            } catch (e: Exception) {
                fragmentTransaction.setCustomAnimations(
                    R.anim.tt_fragment_show_in, R.anim.tt_fragment_hide_out
                )
            }
        }

        /**
         * Sends three local broadcasts, one for each finish action string, through
         * LocalBroadcastManager. Delivery stays inside this process, and only receivers registered
         * with the same manager for these exact actions react. A null context sends nothing.
         */
        @JvmStatic
        fun sendFinishBroadcasts(context: Context?) {
            if (context == null) {
                return
            }
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.sendBroadcast(Intent("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action"))
            localBroadcastManager.sendBroadcast(Intent("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"))
            localBroadcastManager.sendBroadcast(Intent("com.android.ttcjpaysdk.bind.card.all.page.finish.action"))
        }

        /**
         * Builds the gateway URL. When serverDomainStr is set to domain D, the result is
         * "D/gateway-u". Otherwise environment == 0 selects the test host and any other value
         * selects the production host. With includeLogId, the query "?tp_log_id=" plus the value
         * from getTpLogId is appended, so the base URL must not already carry a query.
         */
        @JvmStatic
        fun getGatewayUrl(includeLogId: Boolean): String {
            val baseUrl = CashierManager.instance.serverDomainStr
            var url = if (!TextUtils.isEmpty(baseUrl)) {
                "$baseUrl/gateway-u"
            } else if (CashierManager.instance.environment == 0) {
                "https://tp-pay-test.snssdk.com/gateway-u"
            } else {
                "https://tp-pay.snssdk.com/gateway-u"
            }
            if (includeLogId) {
                url += "?tp_log_id=${getTpLogId()}"
            }
            return url
        }

        /**
         * Works like getGatewayUrl but appends path right after "/gateway-u", so path should start
         * with "/". For example, path "/x" with domain D gives "D/gateway-u/x". In the two
         * fallback branches, a null path is replaced by an empty string.
         */
        @JvmStatic
        fun getGatewayUrlForPath(includeLogId: Boolean, path: String?): String {
            var url = if (!TextUtils.isEmpty(CashierManager.instance.serverDomainStr)) {
                "${CashierManager.instance.serverDomainStr}/gateway-u$path"
            } else if (CashierManager.instance.environment == 0) {
                "https://tp-pay-test.snssdk.com/gateway-u${path ?: ""}"
            } else {
                "https://tp-pay.snssdk.com/gateway-u${path ?: ""}"
            }
            if (includeLogId) {
                url += "?tp_log_id=${getTpLogId()}"
            }
            return url
        }

        /**
         * Joins four merchant params with underscores. With merchant_id M, timestamp T, trade_no N
         * and out_order_no O, the result is "M_T_N_O". A missing or empty field keeps its
         * separator: without merchant_id the result is "_T_N_O", and with all four empty it is
         * "___". When getMerchantParams returns null, the result is an empty string.
         */
        private fun getTpLogId(): String {
            val merchantParams = CashierManager.instance.getMerchantParams()
            var tpLogId = ""
            if (merchantParams != null) {
                // The String.format call only adds a trailing underscore, so merchant_id "M" gives
                // "M_".
                tpLogId = if (!TextUtils.isEmpty(merchantParams["merchant_id"])) {
                    "${String.format("%s_", merchantParams["merchant_id"])}"
                } else {
                    "_"
                }
                tpLogId = if (!TextUtils.isEmpty(merchantParams["timestamp"])) {
                    "$tpLogId${merchantParams["timestamp"]}_"
                } else {
                    "${tpLogId}_"
                }
                tpLogId = if (!TextUtils.isEmpty(merchantParams["trade_no"])) {
                    "$tpLogId${merchantParams["trade_no"]}_"
                } else {
                    "${tpLogId}_"
                }
                // out_order_no is the last field and adds no trailing underscore. When it is
                // empty, the string is left as built so far, for example "M_T_N_".
                tpLogId = if (!TextUtils.isEmpty(merchantParams["out_order_no"])) {
                    "$tpLogId${merchantParams["out_order_no"]}"
                } else {
                    tpLogId
                }
            }
            return tpLogId
        }

        /**
         * Returns serverDomainStr unchanged when it is non-empty. Otherwise it returns the test or
         * production gateway URL, chosen by environment == 0 in the same way as getGatewayUrl.
         */
        @JvmStatic
        fun getServerDomain(): String {
            return if (!TextUtils.isEmpty(CashierManager.instance.serverDomainStr)) {
                CashierManager.instance.serverDomainStr!!
            } else if (CashierManager.instance.environment == 0) {
                "https://tp-pay-test.snssdk.com/gateway-u"
            } else {
                "https://tp-pay.snssdk.com/gateway-u"
            }
        }

        @JvmStatic
        fun getGatewayUrlWithPath(includeLogId: Boolean, path: String): String {
            var url = if (!TextUtils.isEmpty(CashierManager.instance.serverDomainStr)) {
                "${CashierManager.instance.serverDomainStr}/gateway-u$path"
            } else if (CashierManager.instance.environment == 0) {
                "https://tp-pay-test.snssdk.com/gateway-u$path"
            } else {
                "https://tp-pay.snssdk.com/gateway-u$path"
            }
            val serverDomain = TTCJPaySettingsManager.getInstance().getServerDomain()
            if (!TextUtils.isEmpty(serverDomain)) {
                url = "https://$serverDomain/gateway-u$path"
            }
            if (includeLogId) {
                url += "?tp_log_id=${getTpLogId()}"
            }
            return url
        }

        /**
         * Joins CashierManager cookies into a Cookie header value with ";" between pairs and none
         * at the end. For example, {a=1, b=2} gives "a=1;b=2". The order follows the map's own
         * iteration order. A null or empty map gives an empty string.
         */
        @JvmStatic
        fun getCookieString(): String {
            var cookies = ""
            val map = CashierManager.instance.cookies
            if (map != null) {
                var index = 0
                for ((key, value) in map) {
                    // index counts entries so that the last one, where index equals map.size, is
                    // written without a trailing separator.
                    index++
                    cookies = if (index == map.size) {
                        "$cookies$key=$value"
                    } else {
                        "$cookies$key=$value;"
                    }
                }
            }
            return cookies
        }

        /**
         * Decides whether the cashier should lay out in landscape. A null context always gives
         * false. payMode 0 is always portrait. For -1, 1 and 3, a given configuration counts any
         * orientation other than portrait as landscape; without one, the screen must be strictly
         * wider than it is tall, so a square screen gives false. Any other payMode follows the
         * orientation requested on OrientationManager.
         */
        @JvmStatic
        fun shouldUseLandscape(newConfig: Configuration?, context: Context?): Boolean {
            if (context == null) {
                return false
            }
            when (CashierManager.instance.payMode) {
                0 -> {
                    return false
                }
                -1, 1, 3 -> {
                    return if (newConfig == null) {
                        DisplayUtils.getScreenWidth(context) > DisplayUtils.getScreenHeight(
                            context)
                    } else {
                        newConfig.orientation != Configuration.ORIENTATION_PORTRAIT
                    }
                }
                else -> {
                    // Without an OrientationManager instance there is no requested orientation to
                    // follow, so the result is portrait.
                    val orientationManager = OrientationManager.getInstance() ?: return false
                    // Only the two landscape constants count. Sensor, unspecified and portrait
                    // variants all give false.
                    when (orientationManager.requestedOrientation) {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                            return true
                        }
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                            return true
                        }
                        else -> return false
                    }
                }
            }
        }

        /**
         * Builds the trade-confirm request from the checkout info and the selected cart item, and
         * returns null when cashDeskInfo is null. payAmount is set from trade_amount, the same
         * value as tradeAmount. Channel and account fields depend on the pay type. Discount
         * choices come from the current order of a CashierCallback context. riskInfo is filled
         * last through buildPayerInfo, which also clears the context's bind-card token.
         */
        @JvmStatic
        fun buildTradeInfo(
            context: Context?,
            cashDeskInfo: CashDeskInfo?,
            currentCartItem: CartItem?
        ): TradeConfirmRequest? {
            val tradeInfo = TradeConfirmRequest()
            if (cashDeskInfo == null) {
                return null
            }
            tradeInfo.tradeNo = cashDeskInfo.tradeInfo.trade_no
            tradeInfo.tradeAmount = cashDeskInfo.tradeInfo.trade_amount
            tradeInfo.payAmount = cashDeskInfo.tradeInfo.trade_amount
            tradeInfo.merchantId = cashDeskInfo.merchantInfo.merchantId
            val payType = currentCartItem?.paymentType
            // An empty or missing pay type leaves the request's payType at its default. The when
            // block below then matches no branch, so no account or card data is set.
            if (!TextUtils.isEmpty(payType)) {
                tradeInfo.payType = payType
            }
            tradeInfo.processInfo = cashDeskInfo.processInfo
            when (payType) {
                "wx" -> {
                    // For "wx", the channel pay type comes from the order's channel info when
                    // present and non-empty, otherwise "APP". The account fields are sent empty
                    // and only account_type is filled.
                    val wxChannelInfo = cashDeskInfo.payChannels?.orderInfo?.channelInfo
                    tradeInfo.channelPayType = if (wxChannelInfo != null && !TextUtils.isEmpty(
                            cashDeskInfo.payChannels.orderInfo.channelInfo.channel_pay_type)) {
                        cashDeskInfo.payChannels.orderInfo.channelInfo.channel_pay_type
                    } else {
                        "APP"
                    }
                    tradeInfo.accountInfo = AccountInfo()
                    tradeInfo.accountInfo.account_type = payType
                    tradeInfo.accountInfo.account = ""
                    tradeInfo.accountInfo.account_name = ""
                }
                "alipay" -> {
                    // For "alipay", the channel pay type is always "ALI_APP", and the account
                    // number and name are copied from the pay channel config.
                    tradeInfo.channelPayType = "ALI_APP"
                    tradeInfo.accountInfo = AccountInfo()
                    tradeInfo.accountInfo.account_type = payType
                    tradeInfo.accountInfo.account = cashDeskInfo.payChannels.config.account
                    tradeInfo.accountInfo.account_name = cashDeskInfo.payChannels.config.accountName
                }
                "cmb_net" -> {
                    // For "cmb_net", every link of payChannels.userInfo.channelInfo is
                    // null-checked before it is read. When any link is missing or the value is
                    // empty, the default is "CMB".
                    tradeInfo.channelPayType = if (cashDeskInfo.payChannels != null && cashDeskInfo.payChannels.userInfo != null && cashDeskInfo.payChannels.userInfo.channelInfo != null && !TextUtils.isEmpty(
                            cashDeskInfo.payChannels.userInfo.channelInfo.channel_pay_type)) {
                        cashDeskInfo.payChannels.userInfo.channelInfo.channel_pay_type
                    } else {
                        "CMB"
                    }
                    tradeInfo.accountInfo = AccountInfo()
                    tradeInfo.accountInfo.account_type = payType
                    tradeInfo.accountInfo.account = ""
                    tradeInfo.accountInfo.account_name = ""
                }
                "quickpay", "quickwithdraw" -> {
                    // For "quickpay" and "quickwithdraw", only a card item carrying the cart
                    // item's card number is attached, and channelPayType is not set. Without a
                    // cart item, the card item is sent with no number.
                    tradeInfo.cardItem = CardItem()
                    if (currentCartItem != null) {
                        tradeInfo.cardItem.card_no = currentCartItem.cardNo
                    }
                }
            }
            if (context != null) {
                if (context is CashierCallback) {
                    val selectedCartItem = context.getCurrentOrder()
                    val selection = selectedCartItem?.selectedDiscount
                    if (selection != null) {
                        // Selection type 0 is looked up with findDiscountV2ById and added to
                        // discounts. Type 1 is added to redPackets, but only when reduce is
                        // positive. Any other type, or a lookup that returns null, adds nothing.
                        if (selection.type == 0) {
                            val discountItem = DiscountUtils.DiscountHelper.findDiscountV2ById(selection.id)
                            if (discountItem != null) {
                                tradeInfo.discounts.add(discountItem)
                            }
                        } else if (selection.type == 1) {
                            if (selection.reduce > 0) {
                                val redpacketDiscount =
                                    DiscountUtils.DiscountHelper.findDiscountById(selection.id)
                                if (redpacketDiscount != null) {
                                    tradeInfo.redPackets.add(
                                        redpacketDiscount
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // This runs last because buildPayerInfo consumes the context's bind-card token.
            // Calling it a second time for the same trade would give an empty uid.
            tradeInfo.riskInfo = buildPayerInfo(context, false)
            return tradeInfo
        }

        /**
         * Delegates to createCommonDialogWithColor with messageColor -1, which leaves the message
         * text in the layout's own color.
         */
        @JvmStatic
        fun createCommonDialog(
            activity: Activity?,
            title: String?,
            message: String?,
            leftBtnText: String?,
            rightBtnText: String?,
            singleBtnText: String?,
            leftBtnListener: View.OnClickListener?,
            rightBtnListener: View.OnClickListener?,
            singleBtnListener: View.OnClickListener?,
            width: Int,
            height: Int,
            leftBtnColor: Int,
            isBoldLeft: Boolean,
            rightBtnColor: Int,
            isBoldRight: Boolean,
            singleBtnColor: Int,
            isBoldSingle: Boolean,
            themeResId: Int
        ): CJPayDialog? {
            return createCommonDialogWithColor(
                activity,
                title,
                message,
                leftBtnText,
                rightBtnText,
                singleBtnText,
                leftBtnListener,
                rightBtnListener,
                singleBtnListener,
                width,
                height,
                leftBtnColor,
                isBoldLeft,
                rightBtnColor,
                isBoldRight,
                singleBtnColor,
                isBoldSingle,
                themeResId,
                -1
            )
        }

        /**
         * Inflates the common dialog layout and returns it wrapped in a CJPayDialog, or returns
         * null when there is no activity. Title, message and each button are shown only when their
         * text is non-empty, so callers pick one-button or two-button mode just by which texts
         * they pass. The dialog is marked cancelable, but outside touches are ignored and the back
         * key is consumed by BackKeyBlocker. Its cancel listener does nothing.
         */
        @JvmStatic
        fun createCommonDialogWithColor(
            activity: Activity?,
            title: String?,
            message: String?,
            leftBtnText: String?,
            rightBtnText: String?,
            singleBtnText: String?,
            leftBtnListener: View.OnClickListener?,
            rightBtnListener: View.OnClickListener?,
            singleBtnListener: View.OnClickListener?,
            width: Int,
            height: Int,
            leftBtnColor: Int,
            isBoldLeft: Boolean,
            rightBtnColor: Int,
            isBoldRight: Boolean,
            singleBtnColor: Int,
            isBoldSingle: Boolean,
            themeResId: Int,
            messageColor: Int
        ): CJPayDialog? {
            if (activity == null) {
                return null
            }
            val dialogView = activity.layoutInflater.inflate(R.layout.tt_cj_pay_common_dialog_view, null)
            val context = activity as Context
            val dialog = CJPayDialog.CJPayDialogBuilder(context, themeResId)
                .setContentView(dialogView)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnCancelListener(CancelNoOp)
                .build()
            // Resizing happens only when both width and height are positive, and height only gates
            // the resize. For example, width 272 and height 1 give a view dipToPx(272) pixels wide
            // with WRAP_CONTENT height. Otherwise the layout's own size is kept.
            if (width > 0 && height > 0) {
                val layoutParams = dialogView.layoutParams
                layoutParams.width = DisplayUtils.dipToPx(context, width.toFloat())
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                dialogView.layoutParams = layoutParams
            }
            val titleView =
                dialogView.findViewById<TextView>(R.id.tt_cj_pay_common_dialog_title_paid_view)
            val subTitleView =
                dialogView.findViewById<TextView>(R.id.tt_cj_pay_common_dialog_content_paid_view)
            val rightBtn =
                dialogView.findViewById<TextView>(R.id.tt_cj_pay_common_dialog_neutral_paid_view)
            val leftBtn =
                dialogView.findViewById<TextView>(R.id.tt_cj_pay_common_dialog_negative_paid_view)
            val singleBtn =
                dialogView.findViewById<TextView>(R.id.tt_cj_pay_common_dialog_positive_paid_view)
            val divider =
                dialogView.findViewById<View>(R.id.tt_cj_pay_common_dialog_divide_line_view)
            if (!TextUtils.isEmpty(title)) {
                titleView.text = title
                titleView.visibility = View.VISIBLE
            } else {
                titleView.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(message)) {
                subTitleView.text = message
                subTitleView.visibility = View.VISIBLE
                // -1 means "keep the layout color". A caller whose real color value is -1
                // therefore cannot apply it through this method.
                if (messageColor != -1) {
                    subTitleView.setTextColor(messageColor)
                }
            } else {
                subTitleView.visibility = View.GONE
            }
            // The neutral-id view is used as the right button and the negative-id view as the left
            // one. Each gets bold or normal weight and its own color only when it has text;
            // otherwise it is GONE.
            if (!TextUtils.isEmpty(rightBtnText)) {
                rightBtn.text = rightBtnText
                val typeface = if (isBoldRight) {
                    Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                rightBtn.typeface = typeface
                rightBtn.setTextColor(rightBtnColor)
                rightBtn.visibility = View.VISIBLE
            } else {
                rightBtn.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(leftBtnText)) {
                leftBtn.text = leftBtnText
                val typeface = if (isBoldLeft) {
                    Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                leftBtn.typeface = typeface
                leftBtn.setTextColor(leftBtnColor)
                leftBtn.visibility = View.VISIBLE
            } else {
                leftBtn.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(singleBtnText)) {
                singleBtn.text = singleBtnText
                val typeface = if (isBoldSingle) {
                    Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                singleBtn.typeface = typeface
                singleBtn.setTextColor(singleBtnColor)
                // The divider separates the two side-by-side buttons. It is hidden when the single
                // button is shown and visible when it is not.
                divider.visibility = View.GONE
                singleBtn.visibility = View.VISIBLE
            } else {
                divider.visibility = View.VISIBLE
                singleBtn.visibility = View.GONE
            }
            // Listeners are assigned even to hidden buttons. A null listener clears any click
            // handling on that view.
            rightBtn.setOnClickListener(rightBtnListener)
            leftBtn.setOnClickListener(leftBtnListener)
            singleBtn.setOnClickListener(singleBtnListener)
            dialog.setCanceledOnTouchOutside(false)
            // Back-key presses are consumed, so the dialog closes only through one of its buttons
            // or code that dismisses it.
            dialog.setOnKeyListener(BackKeyBlocker)
            return dialog
        }

        /**
         * Works like applyActivityTransition but for fade transitions. It uses the fade-in and
         * fade-out keys and falls back to the bundled fade pair whenever the custom pair cannot be
         * used.
         */
        @JvmStatic
        fun applyFadeTransition(activity: Activity?) {
            if (activity == null) {
                return
            }
            val statusCodeMap = CashierManager.instance.statusCodeMap
            if (statusCodeMap == null) {
                activity.overridePendingTransition(
                    R.anim.tt_activity_fade_in_anim,
                    R.anim.tt_activity_fade_out_anim
                )
                return
            }
            try {
                if (statusCodeMap.containsKey("TTCJPayKeyActivityFadeInAnimationResource") && statusCodeMap.containsKey(
                        "TTCJPayKeyActivityFadeOutAnimationResource")) {
                    val activityFadeInAnimationResource =
                        statusCodeMap["TTCJPayKeyActivityFadeInAnimationResource"] as? Int
                    val activityFadeOutAnimationResource =
                        statusCodeMap["TTCJPayKeyActivityFadeOutAnimationResource"] as? Int
                    if (activityFadeInAnimationResource != null && activityFadeOutAnimationResource != null) {
                        activity.overridePendingTransition(
                            activityFadeInAnimationResource,
                            activityFadeOutAnimationResource
                        )
                        return
                    } else {
                        activity.overridePendingTransition(
                            R.anim.tt_activity_fade_in_anim,
                            R.anim.tt_activity_fade_out_anim
                        )
                        return
                    }
                } else {
                    activity.overridePendingTransition(
                        R.anim.tt_activity_fade_in_anim,
                        R.anim.tt_activity_fade_out_anim
                    )
                    return
                }
            } catch (e: Exception) {
                activity.overridePendingTransition(
                    R.anim.tt_activity_fade_in_anim,
                    R.anim.tt_activity_fade_out_anim
                )
            }
        }

        /**
         * Works like applyFragmentTransition but for add and remove transitions. It uses the
         * add-in and remove-out keys and falls back to the bundled add and remove fragment
         * animations.
         */
        @JvmStatic
        fun applyFragmentAddTransition(fragmentTransaction: FragmentTransaction?) {
            if (fragmentTransaction == null) {
                return
            }
            val statusCodeMap = CashierManager.instance.statusCodeMap
            if (statusCodeMap == null) {
                fragmentTransaction.setCustomAnimations(
                    R.anim.tt_fragment_add_in, R.anim.tt_fragment_remove_out
                )
                return
            }
            try {
                if (statusCodeMap.containsKey("TTCJPayKeyFragmentAddInAnimationResource") && statusCodeMap.containsKey(
                        "TTCJPayKeyFragmentRemoveOutAnimationResource")) {
                    val fragmentAddInAnimationResource =
                        statusCodeMap["TTCJPayKeyFragmentAddInAnimationResource"] as? Int
                    val fragmentRemoveOutAnimationResource =
                        statusCodeMap["TTCJPayKeyFragmentRemoveOutAnimationResource"] as? Int
                    if (fragmentAddInAnimationResource != null && fragmentRemoveOutAnimationResource != null) {
                        fragmentTransaction.setCustomAnimations(
                            fragmentAddInAnimationResource,
                            fragmentRemoveOutAnimationResource
                        )
                        return
                    } else {
                        fragmentTransaction.setCustomAnimations(
                            R.anim.tt_fragment_add_in, R.anim.tt_fragment_remove_out
                        )
                        return
                    }
                } else {
                    fragmentTransaction.setCustomAnimations(
                        R.anim.tt_fragment_add_in, R.anim.tt_fragment_remove_out
                    )
                    return
                }
            } catch (e: Exception) {
                fragmentTransaction.setCustomAnimations(
                    R.anim.tt_fragment_add_in, R.anim.tt_fragment_remove_out
                )
            }
        }

        /**
         * Reports the cookies being attached to a request as the
         * "wallet_cashier_pay_cookies_upload" event through CashierManager's observer. Nothing is
         * sent when no observer is set. source and version are added only when an app context
         * exists, and cookies_upload_to only when uploadTo is non-empty. A null or empty URL or
         * cookie value is recorded as an empty string. The timestamp comes from a second clock
         * read, taken after the positivity check on the first.
         */
        @JvmStatic
        private fun uploadCookies(uploadUrl: String?, cookieValue: String?, uploadTo: String?) {
            val data = mutableMapOf<String, String>()
            if (CashierManager.instance.appContext != null) {
                data["source"] = DisplayUtils.getAppName(
                        CashierManager.instance.appContext)
                data["version"] = "CJPay-" + CashierManager.versionName
            }

            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis > 0) {
                data["cookies_upload_time"] = System.currentTimeMillis().toString()
            }

            data["device_info"] = Build.MODEL
            data["os_type"] = "Android"
            if (!TextUtils.isEmpty(uploadTo)) {
                data["cookies_upload_to"] = uploadTo!!
            }
            data["cookies_upload_url"] = if (TextUtils.isEmpty(uploadUrl)) "" else uploadUrl!!
            data["cookies_upload_value"] = if (TextUtils.isEmpty(cookieValue)) "" else cookieValue!!
            data["params_for_special"] = "caijing_pay_casher"
            val observer = CashierManager.instance.observer
            observer?.onEvent("wallet_cashier_pay_cookies_upload", data)
        }

        /**
         * Returns a new AnimationCallback whose onAnimationEnd does nothing. Neither argument
         * affects the result.
         */
        @JvmStatic
        fun createEmptyCallback(h5ByIntent: Boolean, activity: Activity?): DisplayUtils.AnimationCallback {
            return object : DisplayUtils.AnimationCallback {
                override fun onAnimationEnd() {
                }
            }
        }

        /**
         * Builds the request that records a chosen pay type. It returns null when there is no
         * checkout response or payType is empty, and in that case buildPayerInfo is not called, so
         * the bind-card token is left untouched. Otherwise merchant id, app id, process info and
         * uid come from the checkout response, and version is fixed at "1.0".
         */
        @JvmStatic
        fun buildPayTypeRankRequest(context: Context?, payType: String?): SetPayTypeRankRequest? {
            val request = SetPayTypeRankRequest()
            if (CashierManager.checkoutResponse != null && !TextUtils.isEmpty(payType)) {
                request.merchantId = CashierManager.checkoutResponse!!.merchantInfo.merchantId
                request.appId = CashierManager.checkoutResponse!!.merchantInfo.appId
                request.riskInfo = buildPayerInfo(context, false)
                request.version = "1.0"
                request.processInfo = CashierManager.checkoutResponse!!.processInfo
                request.payType = payType
                request.uid = CashierManager.checkoutResponse!!.userInfo.uid
                return request
            }
            return null
        }

        /**
         * Produces the URL-encoded JSON {"version": versionName, "features": {"login_sdk": "1"}}.
         * The encoding turns braces and quotes into percent escapes, such as %7B and %22. A JSON
         * or encoding failure leaves the result as an empty string.
         */
        @JvmStatic
        fun getVersionInfoEncoded(): String {
            var encodedVersionInfo = ""
            try {
                val versionJson = JSONObject()
                versionJson.put("version", CashierManager.versionName)
                val capabilityJson = JSONObject()
                capabilityJson.put("login_sdk", "1")
                versionJson.put("features", capabilityJson)
                try {
                    encodedVersionInfo = URLEncoder.encode(versionJson.toString(), "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                }
            } catch (e: JSONException) {
            }
            return encodedVersionInfo
        }

        /**
         * Builds the extra info returned with a pay result. A null context gives null. When a pay
         * result with callBackInfo exists, all its entries are copied and tt_cj_pay_payment_method
         * is added on top if the selected pay type is non-empty, overwriting any entry with the
         * same key. Without callback info, the map holds only the payment method, or null is
         * returned when there is none.
         */
        @JvmStatic
        fun getPayResultInfo(context: Context?): MutableMap<String, String>? {
            val additionalInfo = mutableMapOf<String, String>()
            if (context == null) {
                return null
            }
            var payStr = ""
            // Only a CashierCallback context can report the selected pay type; any other context
            // leaves it empty.
            if (context is CashierCallback) {
                payStr = context.getSelectedPayType() ?: ""
            }
            val payResult = CashierManager.instance.payResult
            if (payResult != null && payResult.callBackInfo != null) {
                val cashDeskCallbackInfo =
                    CashierManager.instance.payResult!!.callBackInfo
                additionalInfo.putAll(cashDeskCallbackInfo)
                if (!TextUtils.isEmpty(payStr)) {
                    additionalInfo["tt_cj_pay_payment_method"] = payStr
                    return additionalInfo
                }
            } else if (TextUtils.isEmpty(payStr)) {
                return null
            } else {
                additionalInfo["tt_cj_pay_payment_method"] = payStr
                return additionalInfo
            }
            return additionalInfo
        }

        /**
         * Builds the risk info sent with trade and pay-type requests. uid is the context's
         * bind-card token only when skipHolderUid is false and the context is a CashierCallback;
         * in every other case it is an empty string. The risk params are always read from
         * CashierManager.getRiskParams.
         */
        @JvmStatic
        fun buildPayerInfo(context: Context?, skipHolderUid: Boolean): RiskInfo {
            val riskInfo = RiskInfo()
            val params = RiskInfo.Params()
            if (!skipHolderUid && context is CashierCallback) {
                riskInfo.uid = context.getBindCardToken()
                // the stored value is used only once
                context.setBindCardToken("")
            } else {
                riskInfo.uid = ""
            }
            params.riskParams = CashierManager.instance.getRiskParams()
            riskInfo.params = params
            return riskInfo
        }

        /**
         * Stores paymentName under the aggregate pre-selected payment key through EventUtils.put,
         * but only for a successful response. A missing "response" object, or one without a code,
         * does not match "CD0000", because optString returns an empty string for a missing key. A
         * null context returns at once.
         */
        @JvmStatic
        fun saveAggregatePaymentSelection(context: Context?, responseData: JSONObject, paymentName: String?) {
            if (context == null) {
                return
            }
            // The selection is saved only when there is no top-level error_code, response.code is
            // "CD0000", and the context is a CashierCallback.
            if (responseData.has("error_code")) {
                return
            }
            if (responseData.has("response")) {
                val responseObj: JSONObject? = responseData.optJSONObject("response")
                val responseCode = responseObj?.optString("code")
                if (responseCode == "CD0000") {
                    if (context is CashierCallback) {
                        EventUtils.put("tt_cj_pay_aggregate_payment_pre_selected_payment", paymentName)
                    }
                }
            }
        }

        /**
         * Consumes the back key for any event whose repeat count is 0. Both the down and up events
         * of a single press have a repeat count of 0, so the press is fully absorbed. Held-key
         * repeats and all other keys are not consumed and fall through to the dialog's default
         * handling.
         */
        private object BackKeyBlocker : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
                    return true
                }
                return false
            }
        }

        /**
         * Cancel listener with an empty body. Registering it means a cancel triggers no extra
         * behavior beyond the dialog's own dismissal.
         */
        private object CancelNoOp : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
            }
        }

        /**
         * Returns the backing set, which stays null until initBlockedCodes has run.
         */
        private fun getBlockedCodes(): HashSet<String>? {
            return blockedErrorCodes
        }

        /**
         * Sends an event whose base fields come from getAnalyticsParams. Nothing is reported for a
         * null context, an empty event name, or a start or end time that is zero or negative.
         * request_time is set only for a positive difference: start 1000 and end 1350 give "350",
         * while equal times omit it. result is written even when null.
         */
        @JvmStatic
        fun reportTiming(context: Context?, startTime: Long, endTime: Long, result: String?, eventName: String?) {
            if (context == null) {
                return
            }
            if (TextUtils.isEmpty(eventName)) {
                return
            }
            if (startTime <= 0L) {
                return
            }
            if (endTime <= 0L) {
                return
            }
            val eventParams = getAnalyticsParams(context)
            val elapsed = endTime - startTime
            if (elapsed > 0L) {
                eventParams["request_time"] = elapsed.toString()
            }
            eventParams["result"] = result
            val observer = CashierManager.instance.observer
            observer?.onEvent(eventName, eventParams)
        }

        /**
         * Returns the redirect URL from the info's ext block. A null info, a null ext or an empty
         * URL all give null, so callers never receive an empty string.
         */
        @JvmStatic
        fun getRedirectUrl(redirectInfo: RedirectInfo?): String? {
            val redirectExt = redirectInfo?.ext
            if (redirectExt != null) {
                if (TextUtils.isEmpty(redirectInfo.ext.redirectUrl)) {
                    return null
                } else {
                    return redirectInfo.ext.redirectUrl
                }
            } else {
                return null
            }
        }

        /**
         * Fills the blocked-code set on the first call only. Once the set is non-null, later calls
         * return without change, so the codes are added exactly once.
         */
        private fun initBlockedCodes() {
            if (getBlockedCodes() == null) {
                blockedErrorCodes = HashSet()
                blockedErrorCodes?.add("40091203")
                blockedErrorCodes?.add("40091204")
                blockedErrorCodes?.add("40091205")
                blockedErrorCodes?.add("40091206")
                blockedErrorCodes?.add("40091207")
                blockedErrorCodes?.add("40091305")
                blockedErrorCodes?.add("40091401")
                blockedErrorCodes?.add("40091402")
                blockedErrorCodes?.add("40091403")
                blockedErrorCodes?.add("40091404")
                blockedErrorCodes?.add("40091405")
                blockedErrorCodes?.add("40091406")
                blockedErrorCodes?.add("40091407")
                blockedErrorCodes?.add("40091409")
                blockedErrorCodes?.add("40091410")
                blockedErrorCodes?.add("40091411")
            }
        }

        /**
         * Builds the ordered parameter map for finance-account requests. An empty appId falls back
         * to CashierManager's newBizToken, an empty frontStyle to a fixed default label, and an
         * empty type to "0". For example, type null gives "type" = "0". scene is passed through as
         * given and may be null. os_name joins "Android" and the release string with no space.
         */
        @JvmStatic
        fun buildFinanceParams(
            appId: String?,
            frontStyle: String?,
            type: String?,
            scene: String?
        ): MutableMap<String, String?> {
            val params = LinkedHashMap<String, String?>()
            var resolvedAppId: String? = appId
            if (TextUtils.isEmpty(resolvedAppId)) {
                resolvedAppId = CashierManager.instance.newBizToken
            }
            params["app_id"] = resolvedAppId
            params["os_name"] = "Android${Build.VERSION.RELEASE}"
            var resolvedFrontStyle: String? = frontStyle
            if (TextUtils.isEmpty(resolvedFrontStyle)) {
                resolvedFrontStyle = "通用版本一"
            }
            params["front_style"] = resolvedFrontStyle
            params["aid"] = CashierManager.instance.newAppId
            var accountType: String? = type
            if (TextUtils.isEmpty(accountType)) {
                accountType = "0"
            }
            params["type"] = accountType
            params["scene"] = scene
            params["params_for_special"] = "finance_account"
            params["version"] = "CJPay-" + CashierManager.versionName
            return params
        }

        /**
         * Builds the device headers for a request. TTCJ-Pay-DeviceInfo is a semicolon list in the
         * form "app_name=A;app_version=V;sdk_version=S;os=android;os_version=R;device=M".
         * Build.VERSION.SDK gives the API level as a string. X-TT-ENV is added only when boeEnv is
         * set, and Referer only when one is given.
         */
        @JvmStatic
        fun getDeviceHeaders(context: Context?, referer: String?): Map<String, String?> {
            val headers = mutableMapOf<String, String?>()
            headers["TTCJ-Pay-Channel"] = "1.2"
            val sb = StringBuilder()
            sb.append("app_name=")
            sb.append(DisplayUtils.getAppName(context))
            sb.append(";app_version=")
            sb.append(DisplayUtils.getVersionCode(context))
            sb.append(";sdk_version=")
            sb.append(Build.VERSION.SDK)
            sb.append(";os=android;os_version=")
            sb.append(Build.VERSION.RELEASE)
            sb.append(";device=")
            sb.append(Build.MODEL)
            headers["TTCJ-Pay-DeviceInfo"] = sb.toString()
            val boeEnv = CashierManager.instance.boeEnv
            if (!TextUtils.isEmpty(boeEnv)) {
                headers["X-TT-ENV"] = boeEnv
            }
            if (!TextUtils.isEmpty(referer)) {
                headers["Referer"] = referer
            }
            return headers
        }

        /**
         * Builds a JSON event record. Each of uid, mid, merchant_id, app_id and trade_no is added
         * only when a checkout response exists and that value is non-empty. device_id and
         * sdk_version need a non-null context, and aid needs a non-empty newAppId. Any exception,
         * including a failing put or a null nested checkout object, makes the method return null
         * instead of a partial record.
         */
        @JvmStatic
        fun buildEventData(
            context: Context?,
            eventName: String,
            eventType: String,
            eventTime: Long,
            eventId: String
        ): JSONObject? {
            try {
                val eventJson = JSONObject()
                eventJson.put("event_name", eventName)
                eventJson.put("event_type", eventType)
                eventJson.put("event_time", eventTime)
                eventJson.put("event_id", eventId)
                val cashDeskInfo = CashierManager.checkoutResponse
                if (cashDeskInfo != null) {
                    if (!TextUtils.isEmpty(cashDeskInfo.userInfo.uid)) {
                        eventJson.put("uid", cashDeskInfo.userInfo.uid)
                    }
                    if (!TextUtils.isEmpty(cashDeskInfo.userInfo.mid)) {
                        eventJson.put("mid", cashDeskInfo.userInfo.mid)
                    }
                    if (!TextUtils.isEmpty(cashDeskInfo.merchantInfo.merchantId)) {
                        eventJson.put("merchant_id", cashDeskInfo.merchantInfo.merchantId)
                    }
                    if (!TextUtils.isEmpty(cashDeskInfo.merchantInfo.appId)) {
                        eventJson.put("app_id", cashDeskInfo.merchantInfo.appId)
                    }
                    if (!TextUtils.isEmpty(cashDeskInfo.tradeInfo.trade_no)) {
                        eventJson.put("trade_no", cashDeskInfo.tradeInfo.trade_no)
                    }
                }
                eventJson.put("os_name", "android")
                if (context != null) {
                    eventJson.put("device_id", CashierManager.instance.newDeviceId)
                    eventJson.put("sdk_version", "CJPay-" + CashierManager.versionName)
                }
                if (!TextUtils.isEmpty(CashierManager.instance.newAppId)) {
                    eventJson.put("aid", CashierManager.instance.newAppId)
                }
                return eventJson
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Collects the common analytics fields. All checkout-derived fields, including
         * cashier_type, amount, trade data, method and the bank-card flags, are written only when
         * a checkout response exists. version is added only with a context, and params_for_special
         * is always added. The maps this returns are also the base that reportTiming adds to.
         */
        @JvmStatic
        fun getAnalyticsParams(context: Context?): MutableMap<String, String?> {
            val eventParams = mutableMapOf<String, String?>()
            var payStr = ""
            // payStr stays "" unless the context is a CashierCallback. It is still written
            // as "method" when checkout info exists.
            if (context != null && context is CashierCallback) {
                payStr = (context as CashierCallback).getSelectedPayType() ?: ""
            }
            val cashDeskInfo = CashierManager.checkoutResponse
            if (cashDeskInfo != null) {
                eventParams["app_id"] = cashDeskInfo.merchantInfo.appId
                eventParams["merchant_id"] = cashDeskInfo.merchantInfo.merchantId
                eventParams["type"] = "支付"
                eventParams["source"] = cashDeskInfo.source
                // showStyle 0 and 1 map to fixed labels. Styles 2 to 5 choose a portrait or
                // landscape dialog label from payMode. Any other showStyle leaves cashier_type
                // unset.
                when (cashDeskInfo.confirmConfig.showStyle) {
                    0 -> {
                        eventParams["cashier_type"] = "半屏"
                    }
                    1 -> {
                        eventParams["cashier_type"] = "全屏"
                    }
                    2, 3, 4, 5 -> {
                        // payMode 0 means portrait, and 1 and -1 mean landscape. Mode 2 follows
                        // the orientation requested on OrientationManager, and mode 3 measures the
                        // screen. Any other mode, or mode 2 without a manager or with a different
                        // requested orientation, leaves cashier_type unset.
                        when (CashierManager.instance.payMode) {
                            0 -> {
                                eventParams["cashier_type"] = "弹窗竖"
                            }
                            1 -> {
                                eventParams["cashier_type"] = "弹窗横"
                            }
                            -1 -> {
                                eventParams["cashier_type"] = "弹窗横"
                            }
                            2 -> {
                                if (OrientationManager.getInstance() != null) {
                                    when (OrientationManager.getInstance().requestedOrientation) {
                                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                                            eventParams["cashier_type"] = "弹窗竖"
                                        }
                                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                                            eventParams["cashier_type"] = "弹窗横"
                                        }
                                    }
                                }
                            }
                            3 -> {
                                // A screen that is no wider than it is tall, square included,
                                // counts as portrait. Without a context, nothing is written.
                                if (context != null) {
                                    if (DisplayUtils.getScreenWidth(context) <= DisplayUtils.getScreenHeight(
                                            context)) {
                                        eventParams["cashier_type"] = "弹窗竖"
                                    } else {
                                        eventParams["cashier_type"] = "弹窗横"
                                    }
                                }
                            }
                        }
                    }
                }
                eventParams["amount"] = cashDeskInfo.tradeInfo.trade_amount.toString()
                eventParams["info"] = cashDeskInfo.tradeInfo.trade_name
                eventParams["trade_no"] = cashDeskInfo.tradeInfo.trade_no
                eventParams["is_balavailable"] = cashDeskInfo.payChannels.riskParams.status
                eventParams["identity_type"] = cashDeskInfo.userInfo.auth_status
                eventParams["method"] = payStr
                // is_bankfold mirrors isHideCards, and is_bankcard is "1" only for a non-null,
                // non-empty card list. Both are written as "1" or "0" strings.
                eventParams["is_bankfold"] = if (cashDeskInfo.payChannels.processInfo.isHideCards) "1" else "0"
                if (cashDeskInfo.payChannels.processInfo.cards != null && cashDeskInfo.payChannels.processInfo.cards.size > 0) {
                    eventParams["is_bankcard"] = "1"
                } else {
                    eventParams["is_bankcard"] = "0"
                }
            }
            if (context != null) {
                eventParams["version"] = "CJPay-" + CashierManager.versionName
            }
            eventParams["params_for_special"] = "caijing_pay_casher"
            return eventParams
        }

        /**
         * Returns the first checkout campaign, in list order, that fits the payment type. For
         * types 1 and 3, a matching campaign type is enough. Types 2 and 4 also require a cardInfo
         * whose bank code and card type equal the campaign's, so paymentType 2 with a null
         * cardInfo never matches. It returns null with no checkout response, an empty list or no
         * match.
         */
        @JvmStatic
        fun findMatchingDiscount(cardInfo: BankCardInfo?, paymentType: Int): CampaignInfo? {
            val cashDeskInfo = CashierManager.checkoutResponse
            if (cashDeskInfo != null) {
                if (cashDeskInfo.discountInfo.campaignItems.size == 0) {
                    return null
                }
                val discountList = cashDeskInfo.discountInfo.campaignItems
                val listSize = discountList.size
                for (index in 0 until listSize) {
                    val campaign = discountList[index]
                    if (campaign.campaignType == 3 && paymentType == 3) {
                        return campaign
                    }
                    if (campaign.campaignType == 2 && paymentType == 2 && cardInfo != null && campaign.frontBankCode == cardInfo.bankCode && campaign.cardType == cardInfo.cardType) {
                        return campaign
                    }
                    if (campaign.campaignType == 1 && paymentType == 1) {
                        return campaign
                    }
                    if (campaign.campaignType == 4 && paymentType == 4 && cardInfo != null && campaign.frontBankCode == cardInfo.bankCode && campaign.cardType == cardInfo.cardType) {
                        return campaign
                    }
                }
            }
            return null
        }

        /**
         * Returns null as soon as any step gives an empty result. The input is hashed twice with
         * md5Hex, which yields 32 lowercase hex characters, and those are Base64-encoded without
         * line breaks: 32 bytes give 44 characters, one of them "=". That text and the
         * DisplayUtils.tfccKey bytes read as UTF-8 are passed to Tfcc().a. Its non-empty return
         * value is then rewritten with "+" replaced by "-", "/" by "_" and every "=" removed.
         */
        @JvmStatic
        fun encryptAndEncode(value: String?): String? {
            if (TextUtils.isEmpty(value)) {
                return null
            }
            val digest = md5Hex(md5Hex(value))
            if (TextUtils.isEmpty(digest)) {
                return null
            }
            val base64Value = Base64.encodeToString(digest.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            if (TextUtils.isEmpty(base64Value)) {
                return null
            }
            val encrypted = Tfcc().a(String(DisplayUtils.tfccKey, Charsets.UTF_8), base64Value, intArrayOf(-1))
            if (TextUtils.isEmpty(encrypted)) {
                return null
            }
            // URL-safe Base64 without padding
            return Regex("=").replace(
                encrypted.replace('+', '-').replace('/', '_'), "")
        }

        /**
         * Returns the MD5 digest of the UTF-8 bytes as lowercase hex, or an empty string for null
         * or empty input or when MD5 is unavailable. Each byte is masked to 0 to 255 and written
         * as two digits: 0x0A gives "0a" through the leading-zero branch, and -1 gives "ff". Every
         * non-empty input therefore gives exactly 32 characters.
         */
        @JvmStatic
        fun md5Hex(s: String?): String {
            if (TextUtils.isEmpty(s)) {
                return ""
            }
            try {
                val messageDigest = MessageDigest.getInstance("MD5")
                val h = messageDigest.digest(s!!.toByteArray(charset("UTF-8")))
                val sb = StringBuilder()
                for (b in h) {
                    if ((b.toInt() and 255) < 16) sb.append("0")
                    sb.append(Integer.toHexString(b.toInt() and 255))
                }
                return sb.toString()
            } catch (e: NoSuchAlgorithmException) {
                return ""
            }
        }

        /**
         * Builds the ordered map method, format, charset, version, optional app_id, then
         * biz_content. With skipAppId, app_id is left out entirely. Otherwise a non-empty appId
         * argument is used first, then the checkout merchant's app id. When neither is available,
         * the key is absent rather than null.
         */
        @JvmStatic
        fun buildApiParams(
            method: String?,
            bizContent: String?,
            appId: String?,
            skipAppId: Boolean
        ): Map<String, String?> {
            val params = LinkedHashMap<String, String?>()
            params["method"] = method
            params["format"] = "JSON"
            params["charset"] = "utf-8"
            params["version"] = "2.0.0"
            if (!skipAppId) {
                if (!TextUtils.isEmpty(appId)) {
                    params["app_id"] = appId
                } else {
                    val cashDeskInfo = CashierManager.checkoutResponse
                    if (cashDeskInfo?.merchantInfo != null && !TextUtils.isEmpty(
                            CashierManager.checkoutResponse!!.merchantInfo.appId)
                    ) {
                        params["app_id"] = CashierManager.checkoutResponse!!.merchantInfo.appId
                    }
                }
            }
            params["biz_content"] = bizContent
            return params
        }

        /**
         * Shorthand for buildApiParams that always tries to include app_id.
         */
        @JvmStatic
        fun buildRequestParams(
            method: String?,
            bizContent: String?,
            appId: String?
        ): Map<String, String?> {
            return buildApiParams(method, bizContent, appId, false)
        }

        /**
         * Builds the code set on first use, then checks membership. A null code is never blocked.
         */
        @JvmStatic
        fun isErrorCodeBlocked(errorCode: String?): Boolean {
            initBlockedCodes()
            val codes = getBlockedCodes()
            return codes != null && errorCode != null && codes.contains(errorCode)
        }

        /**
         * Builds the ordered request headers. devinfo is always first. Cookie is added only while
         * isShowLoading is false. The cookie-report event is sent whenever both url and uploadTo
         * are non-empty, whatever isShowLoading holds. Host extra headers are copied last, so one
         * with the key devinfo or Cookie replaces the value set above.
         */
        @JvmStatic
        fun buildRequestHeaders(url: String?, uploadTo: String?): Map<String, String?> {
            val headerFields = LinkedHashMap<String, String?>()
            headerFields["devinfo"] = buildDeviceInfoEncoded()
            if (!CashierManager.instance.isShowLoading) {
                headerFields["Cookie"] = getCookieString()
            }

            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(uploadTo)) {
                // The cookie string is built again here rather than reused, because the Cookie
                // header above may have been skipped.
                uploadCookies(url, getCookieString(), uploadTo)
            }

            val extraHeaderMap = CashierManager.instance.extraHeaderMap
            if (extraHeaderMap != null) {
                for ((key, value) in extraHeaderMap) {
                    headerFields[key] = value
                }
            }

            return headerFields
        }

        /**
         * Returns URL-encoded JSON holding the request IP, user agent, language, aid and device
         * id, or an empty string on any JSON or encoding failure. lang is "zh-Hans" only when the
         * configured language equals "cn"; every other value, null included, gives "en". bio_type
         * "FINGER" is added only when a fingerprint service exists and reports support for the
         * current context.
         */
        @JvmStatic
        fun buildDeviceInfoEncoded(): String {
            try {
                var devInfo = JSONObject()
                devInfo.put("req_ip", DisplayUtils.getIpAddress(CashierManager.instance.appContext))
                devInfo.put("ua", DisplayUtils.getUserAgent(CashierManager.instance.appContext))
                val lang = if (CashierManager.instance.language == "cn") "zh-Hans" else "en"
                devInfo.put("lang", lang)
                devInfo.put("aid", CashierManager.instance.newAppId)
                devInfo.put("device_id", CashierManager.instance.newDeviceId)
                if (ServiceManager2.getInstance().fingerprintService != null &&
                    ServiceManager2.getInstance().fingerprintService.isSupportFingerprint(CashierManager.instance.getContext())) {
                    devInfo.put("bio_type", "FINGER")
                }
                try {
                    return URLEncoder.encode(devInfo.toString(), "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    return ""
                }
            } catch (e: JSONException) {
                return ""
            }
        }

        /**
         * Collects "key=value" strings in the order tp_lang, tp_aid (only when newAppId is
         * non-null), device_id, then each CashierManager cookie and each extra header entry. The
         * list is local to this method.
         */
        @JvmStatic
        fun buildCookieList() {
            val cookieList = mutableListOf<String>()
            cookieList.add("tp_lang=" + CashierManager.instance.language)
            if (CashierManager.instance.newAppId != null) {
                cookieList.add("tp_aid=" + CashierManager.instance.newAppId)
            }
            cookieList.add("device_id=" + CashierManager.instance.newDeviceId)
            val cookieMap = CashierManager.instance.cookies
            if (cookieMap != null) {
                cookieMap.forEach { (k, v) ->
                    cookieList.add("$k=$v")
                }
            }
            val extraHeaderMap = CashierManager.instance.extraHeaderMap
            if (extraHeaderMap != null) {
                extraHeaderMap.forEach { (k, v) ->
                    cookieList.add("$k=$v")
                }
            }
        }

        /**
         * Builds the ordered base parameter map. service and source are added only when non-empty.
         * app_id falls back to newBizToken and merchant_id to newMerchantId when the arguments are
         * empty, and both keys are always present even if the value is null. version is added only
         * with a context.
         */
        @JvmStatic
        fun buildBaseParams(
            context: Context?,
            service: String?,
            source: String?,
            appId: String?,
            merchantId: String?
        ): MutableMap<String, String?> {
            val params = LinkedHashMap<String, String?>()
            if (!TextUtils.isEmpty(service)) {
                params["service"] = service
            }
            if (!TextUtils.isEmpty(source)) {
                params["source"] = source
            }
            var resolvedAppId = appId
            if (TextUtils.isEmpty(appId)) {
                resolvedAppId = CashierManager.instance.newBizToken
            }
            params["app_id"] = resolvedAppId
            var resolvedMerchantId = merchantId
            if (TextUtils.isEmpty(merchantId)) {
                resolvedMerchantId = CashierManager.instance.newMerchantId
            }
            params["merchant_id"] = resolvedMerchantId
            params["app"] = DisplayUtils.getAppName(context)
            params["os_name"] = "Android${Build.VERSION.RELEASE}"
            params["app_platform"] = "native"
            params["params_for_special"] = "caijing_pay_casher"
            if (context != null) {
                params["version"] = "CJPay-" + CashierManager.versionName
            }
            return params
        }

        /**
         * Uses the checkout source when it is non-empty and an empty string otherwise, then lets
         * buildFallbackParams choose the ids.
         */
        @JvmStatic
        fun buildCommonParams(context: Context?, service: String?): Map<String, String?> {
            val cashDeskInfo = CashierManager.checkoutResponse
            val source = if (!TextUtils.isEmpty(cashDeskInfo?.source)) {
                CashierManager.checkoutResponse!!.source
            } else {
                ""
            }
            return buildFallbackParams(context, service, source)
        }

        /**
         * When either configured id is empty and checkout merchant info exists, both app id and
         * merchant id come from the checkout. For example, a set newBizToken with an empty
         * newMerchantId still sends the checkout app id. Without checkout info, the configured
         * values are passed, and buildBaseParams falls back per field to those same values.
         */
        private fun buildFallbackParams(
            context: Context?,
            service: String?,
            source: String?
        ): Map<String, String?> {
            // fall back to the checkout merchant info when app id or merchant id is not configured
            if (TextUtils.isEmpty(CashierManager.instance.newBizToken) || TextUtils.isEmpty(CashierManager.instance.newMerchantId)) {
                val merchantInfo = CashierManager.checkoutResponse?.merchantInfo
                if (merchantInfo != null) {
                    return buildBaseParams(context, service, source,
                        CashierManager.checkoutResponse!!.merchantInfo.appId,
                        CashierManager.checkoutResponse!!.merchantInfo.merchantId)
                }
            }
            return buildBaseParams(context, service, source, CashierManager.instance.newBizToken,
                CashierManager.instance.newMerchantId)
        }

        /**
         * Lazily created set of error codes checked by isErrorCodeBlocked. It is null until the
         * first check and is never cleared afterwards.
         */
        private var blockedErrorCodes: HashSet<String>? = null
    }
    /**
     * A single no-argument callback that callers implement to be told when to run an action.
     */
    interface ActionCallback {
        fun onAction()
    }
}
