package com.bytedance.android.xr.business.rtcmanager

import com.bytedance.android.xr.xrsdk_api.business.RtcContext
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore

/**
 * Base for components sharing one RtcContext. Each getter downcasts to the concrete type and
 * throws if the context returns another implementation (or no session).
 */
open class RtcComponentBase(private val rtcContext: RtcContext) {

    protected val rtcInfoManager: RtcManager2 get() = (rtcContext.getRtcInfo() as RtcManager2)

    protected val rtcSession: RtcSessionManager get() = (rtcContext.getRtcSession() as RtcSessionManager)

    protected val rtcController: RtcController get() = (rtcContext.getCallStatusManager() as RtcController)

    protected val rtcExceptionManager: RtcExceptionManager get() = (rtcContext.getExceptionManager() as RtcExceptionManager)

    protected val rtcDelegateManager: RtcDelegateManager get() = (rtcContext.getCallControl() as RtcDelegateManager)

    protected val rtcStatusChangeManager: RtcStatusChangeManager get() = (rtcContext.getReportManager() as RtcStatusChangeManager)

    protected val liveCore: IXRLiveCore? get() = rtcContext.getLiveCore()


}
