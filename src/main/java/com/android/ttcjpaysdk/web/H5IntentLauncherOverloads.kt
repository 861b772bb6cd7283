/*
 * Two overloads, one for any Activity and one for H5Activity, that each pass the intent to
 * IntentHook.onStartActivity before starting the activity.
 */
package com.android.ttcjpaysdk.web

import android.app.Activity
import android.content.Intent
import com.ss.android.ugc.aweme.splash.hook.IntentHook

object H5IntentLauncherOverloads {
   @JvmStatic
   fun startActivity(activity: Activity, intent: Intent) {
      IntentHook.onStartActivity(intent)
      activity.startActivity(intent)
   }

   @JvmStatic
   fun startActivity(activity: H5Activity, intent: Intent) {
      IntentHook.onStartActivity(intent)
      activity.startActivity(intent)
   }
}
