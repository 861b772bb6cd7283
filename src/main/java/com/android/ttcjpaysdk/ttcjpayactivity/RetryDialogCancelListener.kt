/*
 * Cancel handler on the retry dialog: dismisses the pending third-party payment and closes the
 * dialog, leaving the activity and result code as they were.
 */
package com.android.ttcjpaysdk.ttcjpayactivity

import android.view.View
import com.android.ttcjpaysdk.thirdparty.ThirdPartyManager

internal class RetryDialogCancelListener(private val activity: TTCJPayCheckoutCounterActivity) : View.OnClickListener {

   override fun onClick(view: View?) {
      ThirdPartyManager.getInstance().dismissPayment(ThirdPartyManager.getInstance().pendingOrder)
      if (activity.retryDialog != null) {
         activity.retryDialog!!.dismiss()
      }
   }
}
