package com.ss.android.ugc.aweme.xrtc.impl.notification

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * The incoming-call notification's page (IncomingManager.showXrNotification): it has no view,
 * opens "target_activity" with the notification's extras and finishes.
 */
class PluginNotificationActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("target_activity")?.let {
            startActivity(Intent(intent).setClassName(this, it))
        }
        finish()
    }
}
