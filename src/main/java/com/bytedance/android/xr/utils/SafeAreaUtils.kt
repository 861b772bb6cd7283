package com.bytedance.android.xr.utils

import android.app.Activity
import android.view.View
import com.bytedance.common.utility.UIUtils

object SafeAreaUtils {
    /**
     * Pads a row of a screen that draws behind the status bar by the bar's height.
     */
    @JvmStatic
    fun adapt(view: View?, activity: Activity) {
        view ?: return
        view.setPadding(view.paddingLeft, view.paddingTop + UIUtils.getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }
}
