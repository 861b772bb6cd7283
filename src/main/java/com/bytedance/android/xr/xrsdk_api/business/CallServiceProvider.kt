package com.bytedance.android.xr.xrsdk_api.business

import com.bytedance.android.xr.xrsdk_api.model.CallTriggerSource

interface CallServiceProvider {
    /**
     * Accepts a CallTriggerSource; launching goes through getCallLauncher.
     */
    fun handleTrigger(trigger: CallTriggerSource)
    fun getCallLauncher(): CallLauncher
}
