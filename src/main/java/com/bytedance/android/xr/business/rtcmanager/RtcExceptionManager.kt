package com.bytedance.android.xr.business.rtcmanager

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.common.phone.PhoneCallListener
import com.bytedance.android.xr.common.phone.PhoneCallMonitor
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.statemachine.VoipReportData as VoipStatusEvent
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.xrsdk_api.business.ExceptionApi
import com.bytedance.android.xr.xrsdk_api.business.RtcContext
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus

/**
 * 通话异常：the call's timeouts (each a runnable posted on XQContext.mainHandler by whoever arms
 * it and removed when what it waits for came), a lost network and an incoming phone call.
 */
class RtcExceptionManager(rtcContext: RtcContext) : RtcComponentBase(rtcContext), ExceptionApi {

    private val logTag = "RtcExceptionManager"

    companion object {
        /** How long joining the RTC room may take. */
        const val JOIN_TIMEOUT_MS = 15_000L
    }

    private fun endWith(status: VoipStatus, notifyPeer: Boolean, reason: String) {
        XrLogger.i(tag = logTag, msg = "$reason, end call with $status")
        rtcStatusChangeManager.notifyStatus(VoipStatusEvent(status, shouldNotifyPeer = notifyPeer, selfMessage = true))
    }

    /** Caller: nobody answered within CallConfig.PollingConfig.getCallerTimeoutMs(). */
    private val callerTimeoutTask = Runnable { endWith(VoipStatus.TIMEOUT, true, "caller timeout") }

    /** Callee: the ringing call was not answered within getCalleeTimeoutMs(). */
    private val calleeTimeoutTask = Runnable { endWith(VoipStatus.TIMEOUT, true, "callee timeout") }

    /** Accepted, but the media connection did not come up. */
    private val connectTimeoutTask = Runnable { endWith(VoipStatus.RTCERROR, true, "connect timeout") }

    /** Joining the RTC room took longer than JOIN_TIMEOUT_MS. */
    private val joinTimeoutRunnable = Runnable { endWith(VoipStatus.RTCERROR, true, "join timeout") }

    /** The caller still waits after 30 s: tell the user the other side may not be near. */
    private val delayTipRunnable = Runnable { ToastUtils.showInfoToast() }

    private var networkMonitor: NetworkMonitor? = null
    private var phoneMonitorRemoval: (() -> Unit)? = null

    fun getCallerTimeoutTask(): Runnable = callerTimeoutTask

    fun getCalleeTimeoutTask(): Runnable = calleeTimeoutTask

    fun getConnectTimeoutTask(): Runnable = connectTimeoutTask

    fun getJoinTimeoutRunnable(): Runnable = joinTimeoutRunnable

    fun getDelayTipRunnable(): Runnable = delayTipRunnable

    /**
     * A network lost for longer than NetworkMonitor's timeout ends the call.
     */
    fun initNetworkListener() {
        if (networkMonitor != null) return
        networkMonitor = NetworkMonitor().apply {
            timeoutCallback = object : NetworkMonitor.NoNetworkTimeoutCallback {
                override fun onNoNetworkTimeout() {
                    endWith(VoipStatus.RTCERROR, false, "no network")
                }
            }
            networkChangeListener.register(XQContext.contextSecurity)
        }
    }

    /**
     * A regular phone call (ringing or off hook) hangs the video call up.
     */
    fun startMonitorPhone() {
        if (phoneMonitorRemoval != null) return
        phoneMonitorRemoval = PhoneCallMonitor(XQContext.contextSecurity).addListener(object : PhoneCallListener {
            override fun onCallStarted() {
                XrLogger.i(tag = logTag, msg = "phone call started")
                rtcController.end()
            }

            override fun onCallEnded() {
            }
        })
    }

    /**
     * Drops every pending timeout and the network and phone watches.
     */
    override fun ensureRelease() {
        XQContext.mainHandler.run {
            removeCallbacks(callerTimeoutTask)
            removeCallbacks(calleeTimeoutTask)
            removeCallbacks(connectTimeoutTask)
            removeCallbacks(joinTimeoutRunnable)
            removeCallbacks(delayTipRunnable)
        }
        networkMonitor?.let {
            XQContext.mainHandler.removeCallbacks(it.noNetworkTimeoutRunnable)
            it.networkChangeListener.unregister(XQContext.contextSecurity)
        }
        networkMonitor = null
        phoneMonitorRemoval?.invoke()
        phoneMonitorRemoval = null
    }
}
