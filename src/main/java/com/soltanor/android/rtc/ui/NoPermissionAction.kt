package com.soltanor.android.rtc.ui

import com.bytedance.android.xr.log.XrLogger

/**
 * The screen without call permissions keeps its layout; the permission answer closes it.
 */
object NoPermissionAction : () -> Unit {
    override fun invoke() {
        XrLogger.log(tag = AVCallActivity.TAG, msg = "state NO_PERMISSION")
    }
}
