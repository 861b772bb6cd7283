package com.bytedance.android.xferrari.context.activity

import android.app.Activity

/**
 * Told when the activity in front changes.
 */
interface ActivityCallback {
    fun onActivityChanged(activity: Activity?)
}
