package com.bytedance.android.xr.business.rtcmanager.monitor

import android.os.SystemClock

/**
 * Marks when a call's connecting began: participantTimestamp for a video call, reserveTs for an
 * audio call (elapsedRealtime ms, 0 when unset).
 */
object CallDurationTracker {
    @JvmStatic
    var participantTimestamp = 0L

    @JvmStatic
    var reserveTs = 0L

    @JvmStatic
    fun currentTime(): Long = SystemClock.elapsedRealtime()

    /** A new call starts with neither mark set. */
    @JvmStatic
    fun reset() {
        participantTimestamp = 0L
        reserveTs = 0L
    }
}
