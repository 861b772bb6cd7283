package com.bytedance.android.xr.common.permission.impl

import android.content.Intent
import android.os.Bundle

/**
 * The request the permission screen was started with: the permissions and the tips, under key.
 */
fun extractBundle(intent: Intent?, key: String): Bundle? = intent?.getBundleExtra(key)

/**
 * The screen's onStop: the framework's onStop runs, nothing is kept for the screen.
 */
fun notifyPermissionStop(activity: PermissionRequestActivity) {
    activity.callSuperOnStop()
}
