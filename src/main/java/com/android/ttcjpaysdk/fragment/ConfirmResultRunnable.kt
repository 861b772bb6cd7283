/*
 * Acts on the cashier fragment's stored confirm response once it arrives, choosing an action by
 * the response code and by the pay type given at construction. Code CD0000 reports confirm time
 * "1" and either launches channel payment or switches the host page. Other codes hide loading,
 * report "0", and then do one of these: pass pay info back, switch pages, end the payment with a
 * result code, open an H5 page, or toast the response message. Most paths end in
 * restoreButtonState, which restores the button and items the same way the ConfirmButton runnables
 * do.
 */
package com.android.ttcjpaysdk.fragment

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CashierManager
import com.android.ttcjpaysdk.host.CashierCallback
import com.android.ttcjpaysdk.util.DisplayUtils
import com.android.ttcjpaysdk.util.EventUtils
import com.android.ttcjpaysdk.util.PayCommonUtils
import com.android.ttcjpaysdk.web.H5Activity
import com.ss.android.ugc.aweme.splash.hook.IntentHook

class ConfirmResultRunnable(
    private val fragment: CashierFragment,
    private val payType: String
) : Runnable {
    override fun run() {
        // True in wallet, balance or add-card mode, which makes restoreButtonState pass 20 instead
        // of 24.
        fun isH5Mode(): Boolean {
            return fragment.isWalletMode() || fragment.isBalanceMode() || fragment.isAddCardMode()
        }

        fun restoreButtonState() {
            DisplayUtils.applyButtonStyle(
                fragment.confirmButton,
                fragment.isTimerShown(),
                true,
                if (isH5Mode()) 20 else 24
            )
            fragment.payTypeAdapter?.setItemsEnabled(true)
        }

        // Fallback for codes not handled below: it toasts the message only when the message is
        // non-empty and the fragment still has an activity, then restores the button either way.
        fun gotoPage() {
            if (!TextUtils.isEmpty(fragment.lastConfirmResponse.msg) && fragment.activity != null) {
                // -1 is passed as the show style when no checkout response is cached; otherwise
                // the confirm config's showStyle is used.
                var dp = -1
                val checkoutResponse = CashierManager.checkoutResponse
                if (checkoutResponse != null) {
                    dp = checkoutResponse.confirmConfig.showStyle
                }
                DisplayUtils.showToast(
                    fragment.activity,
                    fragment.lastConfirmResponse.msg,
                    dp
                )
            }
            restoreButtonState()
        }

        // The whole dispatch reads fragment.lastConfirmResponse, so that response must be set
        // before this runnable runs.
        when (fragment.lastConfirmResponse.code) {
            "CD0000" -> {
                fragment.reportConfirmTime("1")
                // Pay types outside these two groups do nothing here, and the button is left as it
                // is.
                when (payType) {
                    "wx", "alipay", "cmb_net" ->
                        fragment.launchChannelPay(fragment.lastConfirmResponse.channelData, payType)
                    "balance", "quickpay" -> {
                        (fragment.activity as CashierCallback).switchPage(
                            -1,
                            3,
                            true,
                            true
                        )
                        restoreButtonState()
                    }
                }
                // The selected pay type is stored under this event key only when the host activity
                // implements CashierCallback.
                if (fragment.activity is CashierCallback)
                    EventUtils.put(
                        "tt_cj_pay_aggregate_payment_pre_selected_payment",
                        (fragment.activity as CashierCallback).selectedPayType
                    )
            }
            else -> {
                // Every code other than CD0000 first hides the loading indicator.
                fragment.setLoadingVisible(false)
                // A payInfo with status "1" takes precedence over the code: password mode is left,
                // and the pay info is handed to the host.
                if (fragment.lastConfirmResponse.payInfo != null &&
                    "1" == fragment.lastConfirmResponse.payInfo.status
                ) {
                    fragment.reportConfirmTime("0")
                    fragment.setInPasswordMode(false)
                    restoreButtonState()
                    if (fragment.activity is CashierCallback)
                        (fragment.activity as CashierCallback).setPayInfo(fragment.lastConfirmResponse.payInfo)
                } else {
                    fragment.reportConfirmTime("0")
                    // CD0002 passes the response's button text as an extra parameter before
                    // switching the host to page 4.
                    if ("CD0002" == fragment.lastConfirmResponse.code) (fragment.activity as CashierCallback).apply {
                        setExtraParam(fragment.lastConfirmResponse.buttonText)
                        switchPage(-1, 4, true)
                        restoreButtonState()
                    }
                    else if ("CD0001" == fragment.lastConfirmResponse.code) {
                        // CD0001 ends the payment: result code 108 goes to the pay callback, then
                        // finish broadcasts are sent.
                        CashierManager.instance.setPayResultCode(108).callPayCallback()
                        PayCommonUtils.sendFinishBroadcasts(if (fragment.activity is Context) fragment.activity else null)
                        restoreButtonState()
                    } else if ("CD2104" == fragment.lastConfirmResponse.code) {
                        val checkoutResponse = CashierManager.checkoutResponse
                        // The H5 page opens only when a cached checkout response has a non-empty
                        // declive_url; otherwise only the button is restored.
                        if (checkoutResponse != null && checkoutResponse.userInfo != null
                            && !TextUtils.isEmpty(checkoutResponse.userInfo.declive_url)
                        ) {
                            val intent = H5Activity.createIntent(
                                if (fragment.activity is Context) fragment.activity else null,
                                checkoutResponse.userInfo.declive_url,
                                ""
                            )
                            val activity = fragment.activity
                            // The intent passes through IntentHook before startActivity, and
                            // finish broadcasts follow the launch.
                            IntentHook.onStartActivity(intent)
                            activity!!.startActivity(intent)
                            PayCommonUtils.sendFinishBroadcasts(if (fragment.activity is Context) fragment.activity else null)
                        }
                        restoreButtonState()
                    } else if ("TS6001" == fragment.lastConfirmResponse.code) {
                        fragment.setInPasswordMode(false)
                        restoreButtonState()
                        if (fragment.activity != null) {
                            // TS6001 during a card-number update returns result code 113 with pay
                            // result info; otherwise the host's count is reset to 0.
                            if (CashierManager.instance.isCardNoUpdating) {
                                CashierManager.instance.setPayResultCode(113)
                                    .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(fragment.activity as Context))
                                    .callPayCallback()
                            } else {
                                fragment.activity?.apply {
                                   if(this is CashierCallback) setCount(0)
                                }
                            }
                        }
                    } else gotoPage()
                }
            }
        }
    }
}
