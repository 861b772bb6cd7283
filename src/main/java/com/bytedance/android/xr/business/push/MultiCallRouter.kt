package com.bytedance.android.xr.business.push

import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.xrsdk_api.model.CallType

abstract class MultiCallRouter : CallRouter() {
    /**
     * Final: every subclass always reports the group chat type.
     */
    final override fun getCallType(): String {
        return XrRtcMonitorHelper.getChatTypeByValue(CallType.Call_TYPE_MULT.value)
    }
}
