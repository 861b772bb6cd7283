/*
 * Back button handler on the retry dialog: it dismisses the pending third-party payment and the
 * dialog, records result code 101 with pay result info, then backs out of the checkout activity.
 */
package com.android.ttcjpaysdk.ttcjpayactivity

import android.view.View
import com.android.ttcjpaysdk.base.CashierManager
import com.android.ttcjpaysdk.thirdparty.ThirdPartyManager
import com.android.ttcjpaysdk.util.PayCommonUtils

internal class RetryDialogBackListener(private val activity: TTCJPayCheckoutCounterActivity) : View.OnClickListener {

   override fun onClick(view: View?) {
      ThirdPartyManager.getInstance().dismissPayment(ThirdPartyManager.getInstance().pendingOrder)
      if (activity.retryDialog != null) {
         activity.retryDialog!!.dismiss()
      }

      CashierManager.instance.setPayResultCode(101).setResultCallBackInfo(PayCommonUtils.getPayResultInfo(activity))
      activity.onBackPressed()
   }
}
