/*
 * Handles a trade-create response on the checkout activity. Unless the activity is finishing,
 * every path reports the outcome once through reportTradeCreateResult with the top-level log_id.
 * Only a response object with code CD0000 stores parsed pay info in CashierManager and refreshes
 * the cashier fragment. CD0001 ends the checkout with result code 108 and finish broadcasts. Any
 * other code is reported but changes nothing else.
 */
package com.android.ttcjpaysdk.ttcjpayactivity

import com.android.ttcjpaysdk.base.CashierManager
import com.android.ttcjpaysdk.fragment.CashierFragment
import com.android.ttcjpaysdk.util.PayCommonUtils
import com.android.ttcjpaysdk.util.PayResponseParser
import org.json.JSONObject

internal class CheckoutResponseRunnable(
   private val activity: TTCJPayCheckoutCounterActivity,
   private val responseObj: JSONObject
) : Runnable {

   override fun run() {
      // A finishing activity gets no report and no state change at all.
      if (!activity.isFinishing) {
         // A top-level error_code wins even when a response is also present.
         if (responseObj.has("error_code")) {
            TTCJPayCheckoutCounterActivity.reportTradeCreateResult(activity, false, null, responseObj.optString("log_id"))
         } else {
            if (responseObj.has("response")) {
               val response = responseObj.optJSONObject("response")
               if (response == null) {
                  TTCJPayCheckoutCounterActivity.reportTradeCreateResult(activity, false, null, responseObj.optString("log_id"))
                  return
               }

               val code = response.optString("code")
               // Reported as a success with the server's code even when that code is neither
               // CD0000 nor CD0001.
               TTCJPayCheckoutCounterActivity.reportTradeCreateResult(activity, true, code, responseObj.optString("log_id"))
               if ("CD0000" == code) {
                  val payInfo = PayResponseParser.parsePayInfo(response)
                  // Stored even when parsing returns null, which replaces any earlier checkout
                  // response.
                  CashierManager.checkoutResponse = payInfo
                  // The fragment is refreshed only if parsing succeeded and the current fragment
                  // is a CashierFragment; the pay type is set before the fragment reselects it.
                  if (payInfo != null && activity.currentFragment != null && activity.currentFragment is CashierFragment) {
                     activity.setCurrentPayType(CashierManager.checkoutResponse!!.payChannels.tradeNo)
                     (activity.currentFragment as CashierFragment).selectCurrentPayType()
                     (activity.currentFragment as CashierFragment).refreshPayTypes(CashierManager.checkoutResponse!!.payChannels, true)
                  }

                  if (CashierManager.checkoutResponse?.tradeInfo != null) {
                     val nowSeconds = System.currentTimeMillis() / 1000L
                     // timestamp is device seconds minus trade_time, e.g. a clock at 1000 s and
                     // trade_time 990 gives 10.
                     CashierManager.checkoutResponse!!.timestamp = nowSeconds - CashierManager.checkoutResponse!!.tradeInfo.trade_time
                  }
               } else if ("CD0001" == code) {
                  // The pay callback is reached only when an instance exists, but finish
                  // broadcasts go out either way.
                  if (CashierManager.instance != null) {
                     CashierManager.instance.setPayResultCode(108).callPayCallback()
                  }

                  PayCommonUtils.sendFinishBroadcasts(activity)
               }

               // Every response object returns here, so the report below runs only when the
               // response key is missing.
               return
            }

            TTCJPayCheckoutCounterActivity.reportTradeCreateResult(activity, false, null, responseObj.optString("log_id"))
         }
      }
   }
}
