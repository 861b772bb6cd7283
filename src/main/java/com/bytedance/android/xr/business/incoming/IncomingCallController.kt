/*
 * Holds the state of one incoming call and runs a ringing timeout for it. Callers move the state
 * through updateStatus. It posts the timeout job to the main handler only on the step from IDLE to
 * INCOMING_NOTIFICATION_RINGING, and it removes the job on any step away from that state. If the
 * delay passes first, the job hands the current voipInfo to listener.
 */
package com.bytedance.android.xr.business.incoming

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.business.config.CallConfig
import com.bytedance.android.xr.log.LogHelper
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

class IncomingCallController {
    enum class Status(val value: Int) {
        // no incoming call
        IDLE(0),
        INCOMING_NOTIFICATION_RINGING(1),
        INCOMING_FULL_SCREEN_RINGING(2),
        ONTHECALL(3)
    }
    var status: Status = Status.IDLE
    var listener: TimeoutListener? = null
    var voipInfo: VoipInfoV2? = null
    /**
     * One lazily made Runnable serves both postDelayed and removeCallbacks, and removal matches by
     * identity, so a fresh instance per call would leave the posted job in place.
     */
    private val acceptRingingTimeoutJob by lazy(LazyThreadSafetyMode.NONE) {
        Runnable {
            (XrLogger as LogHelper).log(
                "rtc-incoming", "onTimeout ${voipInfo?.call_info?.call_id}"
            )
            // voipInfo and listener are read when the job runs, not when the timer was started.
            listener?.onTimeout(voipInfo)
        }
    }

    private fun shouldStartTimer(newStatus: Status): Boolean {
        return status == Status.IDLE && newStatus == Status.INCOMING_NOTIFICATION_RINGING
    }

    private fun startTimer() {
        (XrLogger as LogHelper).log(
            "rtc-incoming", " notification startTimer ${voipInfo?.call_info?.call_id}"
        )
        XQContext.mainHandler.postDelayed(
            acceptRingingTimeoutJob, CallConfig.ringingTimeoutMillis()
        )
    }

    private fun shouldStopTimer(newStatus: Status): Boolean {
        return status == Status.INCOMING_NOTIFICATION_RINGING && newStatus != Status.INCOMING_NOTIFICATION_RINGING
    }

    private fun stopTimer() {
        (XrLogger as LogHelper).log(
            "rtc-incoming",
            " notification stopTimer ，${voipInfo?.call_info?.call_id}"
        )
        XQContext.mainHandler.removeCallbacks(acceptRingingTimeoutJob)
    }

    fun updateStatus(status: Status) {
        // Repeating the current status returns early, so a second NOTIFICATION_RINGING update
        // cannot post the job twice.
        if (status == this.status) {
            return
        }
        (XrLogger as LogHelper).log(
            "rtc-incoming",
            " update status current: ${this.status} new: ${status}  ${voipInfo?.call_info?.call_id}"
        )
        // Example: IDLE to INCOMING_FULL_SCREEN_RINGING starts nothing, and
        // INCOMING_NOTIFICATION_RINGING to ONTHECALL stops the timer.
        if (shouldStartTimer(status)) {
            startTimer()
        } else if (shouldStopTimer(status)) {
            stopTimer()
        }
        this.status = status
    }

    fun isRinging(): Boolean {
        if (this.status == Status.INCOMING_NOTIFICATION_RINGING)
            return true
        return false
    }


    interface TimeoutListener {
        fun onTimeout(voipInfo: VoipInfoV2?)
    }
}
