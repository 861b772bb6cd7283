/*
 * Exposes the RtcManager singleton's call info and call actions through IBusinessServices.
 */
package com.soltanor.android.rtc.manager

import com.bytedance.android.xr.xrsdk_api.business.CallActions
import com.bytedance.android.xr.xrsdk_api.business.CallInfo
import com.bytedance.android.xr.xrsdk_api.business.IBusinessServices

object RtcServiceProvider : IBusinessServices {

    override val callInfo: CallInfo
        get() = RtcManager.callBusiness as CallInfo

    override val callActions: CallActions
        get() = RtcManager.rtcBusiness
}
