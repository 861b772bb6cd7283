package com.soltanor.android.rtc.ui

import com.bytedance.android.xr.log.XrLogger

/**
 * The first state keeps the layout as inflated.
 */
object InitAction : () -> Unit {
    override fun invoke() {
        XrLogger.log(tag = AVCallActivity.TAG, msg = "state INIT")
    }
}
