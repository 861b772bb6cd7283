/*
 * Logs one analytics event for each user action in an IM dialog, through EventLogger.
 */
package com.ss.android.ugc.aweme.im.sdk.utils

import com.ss.android.ugc.aweme.app.event.EventParamsBuilder
import com.ss.android.ugc.aweme.common.EventLogger

/**
 * IM 弹窗里的用户操作埋点
 */
object ActionTracker {
    @JvmStatic
    fun track(dialogType: Int, action: String) {
        // Every dialog action uses the same event name. The dialog_type and action params tell the
        // actions apart.
        EventLogger.logEvent("im_dialog_action", EventParamsBuilder.newBuilder()
            .appendParam("dialog_type", dialogType)
            .appendParam("action", action).params)
    }
}
