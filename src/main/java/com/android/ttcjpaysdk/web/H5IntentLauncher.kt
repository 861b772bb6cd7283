/*
 * Starts an activity from the H5 activity after passing the intent to IntentHook.onStartActivity.
 */
package com.android.ttcjpaysdk.web

import android.content.Intent
import com.ss.android.ugc.aweme.splash.hook.IntentHook

object H5IntentLauncher {
   @JvmStatic
   fun startActivity(activity: H5Activity, intent: Intent) {
      IntentHook.onStartActivity(intent)
      activity.startActivity(intent)
   }
}
