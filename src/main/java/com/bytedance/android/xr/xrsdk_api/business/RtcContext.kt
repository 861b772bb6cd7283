/*
 * Gives one access point to a call's collaborators: live core, vibrator, call controls, status
 * actions, screen, reporting, audio, RTC info, session and exception handling.
 */
package com.bytedance.android.xr.xrsdk_api.business

import com.bytedance.android.xr.business.rtcmanager.systemservice.RtcVibrator
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore

interface RtcContext {
    /**
     * May return null, as may getRtcSession, so callers must check both before use.
     */
    fun getLiveCore(): IXRLiveCore?
    fun getVibrator(): RtcVibrator
    fun getCallControl(): CallManager
    fun getCallStatusManager(): CallActions
    fun getCallInterface(): CallRenderer
    fun getReportManager(): BusinessMarker
    fun getAudioServiceAccessor(): AudioServiceAccessor
    fun getRtcInfo(): RtcInfo
    fun getRtcSession(): Any?
    fun getExceptionManager(): ExceptionApi
}
