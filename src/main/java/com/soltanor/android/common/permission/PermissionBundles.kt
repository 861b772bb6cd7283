package com.soltanor.android.common.permission

import android.content.Intent
import android.os.Bundle

/**
 * The request the permission screen was started with, and its stop.
 */
object PermissionBundles {
    @JvmStatic
    fun getBundleExtra(intent: Intent?, key: String): Bundle? = intent?.getBundleExtra(key)

    @JvmStatic
    fun onActivityStop(activity: PermissionRequestActivity) {
        activity.callSuperOnStop()
    }
}
