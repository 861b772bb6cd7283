package com.bytedance.android.xr.business.rtcmanager

import com.bytedance.android.xr.xrsdk_api.business.RtcContext
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore

/**
 * Base for components sharing one RtcContext. Each getter downcasts to the concrete type and
 * throws if the context returns another implementation.
 */
open class RtcComponentBase(private val rtcContext: RtcContext) {

    protected fun getRtcInfoManager(): RtcInfoManager = (rtcContext.getRtcInfo() as RtcInfoManager)

    /**
     * The only nullable getter. A null session passes through, while the other getters throw on
     * null.
     */
    protected fun getRtcSession(): RtcSessionManager? = (rtcContext.getRtcSession() as RtcSessionManager?)

    protected fun getRtcController(): RtcController = (rtcContext.getCallActions() as RtcController)

    protected fun getRtcExceptionManager(): RtcExceptionManager = (rtcContext.getRtcExceptionHandler() as RtcExceptionManager)

    protected fun getRtcDelegateManager(): RtcDelegateManager = (rtcContext.getCallManager() as RtcDelegateManager)

    protected fun getRtcStatusChangeManager(): RtcStatusChangeManager = (rtcContext.getBusinessMarker() as RtcStatusChangeManager)

    protected fun getLiveCore(): IXRLiveCore = rtcContext.getLiveCore()


}
