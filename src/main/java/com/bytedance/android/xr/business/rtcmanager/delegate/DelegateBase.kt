package com.bytedance.android.xr.business.rtcmanager.delegate

import com.bytedance.android.xferrari.context.XQContext

/**
 * Base of the delegates that fan a call out to their registered parts. A change asked for while
 * the parts are being called is run after that round, on the main thread.
 */
open class DelegateBase {
    @Volatile
    var isDispatching = false

    @Volatile
    var isRunning = false

    fun execute(action: () -> Unit) {
        if (isDispatching) {
            XQContext.mainHandler.post(action)
            return
        }
        isRunning = true
        try {
            action()
        } finally {
            isRunning = false
        }
    }
}
