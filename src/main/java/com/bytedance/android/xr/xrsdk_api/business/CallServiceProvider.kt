package com.bytedance.android.xr.xrsdk_api.business

import com.bytedance.android.xr.xrsdk_api.model.CallTriggerSource

interface CallServiceProvider {
    /**
     * Accepts a CallTriggerSource; launching goes through callLauncher.
     */
    fun handleTrigger(trigger: CallTriggerSource)
    val callLauncher: CallLauncher
}
