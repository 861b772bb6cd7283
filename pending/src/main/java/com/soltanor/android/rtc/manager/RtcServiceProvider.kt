package com.soltanor.android.rtc.manager

import com.bytedance.android.xr.xrsdk_api.business.CallActions
import com.bytedance.android.xr.xrsdk_api.business.CallInfo
import com.bytedance.android.xr.xrsdk_api.business.IBusinessServices

object RtcServiceProvider : IBusinessServices {

    override fun getCallProvider(): CallInfo {
        // Throws ClassCastException if rtcInfo is not also a CallInfo.
        return RtcManager.callBusiness as CallInfo
    }

    override fun getRtcManagerProvider(): CallActions {
        return RtcManager.rtcBusiness
    }
}
