package com.android.ttcjpaysdk.theme

import android.app.Activity
import com.android.ttcjpaysdk.storage.prefs.PreferenceHelper
import org.json.JSONObject

/**
 * Re-applies the host theme to an open page when the stored theme_info changed while the page was
 * in the background.
 */
object ThemeSwitcher {
    /**
     * True when the stored theme type differs from the one the SDK has loaded.
     */
    @JvmStatic
    fun shouldRefresh(activity: Activity): Boolean {
        PreferenceHelper.init()
        val stored = PreferenceHelper.getPreferences()?.getString("theme_info", "") ?: ""
        val storedType = if (stored.isEmpty()) null else try {
            JSONObject(stored).optString("theme_type")
        } catch (e: Exception) {
            null
        }
        return storedType != ThemeManager.getInstance().getThemeConfig()?.themeType
    }

    /**
     * Drops the loaded theme so it is read again, and rebuilds the page with it.
     */
    @JvmStatic
    fun refresh(activity: Activity) {
        ThemeManager.instance = null
        activity.recreate()
    }
}
