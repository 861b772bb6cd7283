/*
 * Starts a call Intent from the debug screen, letting IntentHook see it just before startActivity.
 */
package com.test

import android.content.Intent
import com.ss.android.ugc.aweme.splash.hook.IntentHook

object CallLauncher {
    fun launch(activity: XRtcLiveCoreActivity, intent: Intent) {
        IntentHook.onStartActivity(intent)
        activity.startActivity(intent)
    }
}
