package com.android.ttcjpaysdk.base

import android.app.Activity
import com.android.ttcjpaysdk.theme.ThemeManager

/**
 * Page helpers shared by the SDK's activities.
 */
object ActivityUtils {
    /**
     * Pages follow theme changes only when the host has set a theme.
     */
    @JvmStatic
    fun isThemeRefreshEnabled(): Boolean = ThemeManager.getInstance().getThemeConfig() != null

    @JvmStatic
    fun finishActivity(activity: Activity?) {
        if (activity != null && !activity.isFinishing) {
            activity.finish()
        }
    }
}
