/*
 * Starts an activity from the checkout counter activity, passing the intent to
 * IntentHook.onStartActivity before the real startActivity call.
 */
package com.android.ttcjpaysdk.ttcjpayactivity

import android.content.Intent
import com.ss.android.ugc.aweme.splash.hook.IntentHook

object CheckoutCounterIntentLauncher {
   @JvmStatic
   fun startActivity(activity: TTCJPayCheckoutCounterActivity, intent: Intent) {
      IntentHook.onStartActivity(intent)
      activity.startActivity(intent)
   }
}
