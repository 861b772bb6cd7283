package com.soltanor.android.rtc.ui

import android.content.Context
import android.content.Intent
import com.ss.android.ugc.aweme.splash.hook.IntentHook

/**
 * Lifecycle and start hooks of the call screen.
 */
object ActivityHooks {
    /**
     * Reaches Activity.onStop through the screen's own stop handler.
     */
    fun onStop(activity: AVCallActivity) {
        activity.onStopCallActivity()
    }

    fun startActivity(context: Context, intent: Intent) {
        IntentHook.onStartActivity(intent)
        context.startActivity(intent)
    }
}
