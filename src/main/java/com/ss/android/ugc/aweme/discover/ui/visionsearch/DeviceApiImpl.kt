/*
 * Reports device facts for vision search: the model string from Build, the current display
 * rotation and the status bar height, each read fresh from the application context on every call.
 */
package com.ss.android.ugc.aweme.discover.ui.visionsearch

import android.os.Build
import android.view.WindowManager
import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.ss.android.ugc.aweme.visionsearch.api.SearchInfo

/**
 * The device for vision search: model name, screen rotation and status bar height.
 */
class DeviceApiImpl : SearchInfo {
    override fun getTitle(): String = Build.MODEL

    override fun getPosition(): Int {
        val windowManager = AppContextManager.INSTANCE.applicationContext.getSystemService(WindowManager::class.java)
        // Returns one of the Surface.ROTATION_* constants, 0 to 3, not an angle in degrees.
        return windowManager.defaultDisplay.rotation
    }

    override fun getStatusBarHeight(): Int = UIUtils.getStatusBarHeight(AppContextManager.INSTANCE.applicationContext)
}
