package com.bytedance.android.xr.business.rtcmanager.event

import android.os.SystemClock

object CallTimer {
    /**
     * -1 marks a time that has not been recorded; reset() puts every field back to it.
     */
    private var startTime: Long = -1L

    @JvmField
    var dialStartTime: Long = -1L
    @JvmField
    var connectStartTime: Long = -1L
    @JvmField
    var joinTime: Long = -1L
    @JvmField
    var firstFrameTime: Long = -1L
    @JvmField
    var answerTime: Long = -1L
    @JvmField
    var hangupTime: Long = -1L

    /**
     * This clock keeps counting through deep sleep and ignores wall-clock changes, so differences
     * between stored times stay valid.
     */
    @JvmStatic
    fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()

    @JvmStatic
    fun reset() {
        dialStartTime = -1L
        connectStartTime = -1L
        joinTime = -1L
        firstFrameTime = -1L
        answerTime = -1L
        hangupTime = -1L
        startTime = -1L
    }

    fun checkElapsedTime() {
        // Returns early while the start is unset (-1) or zero.
        if (startTime <= 0) {
            return
        }
        elapsedRealtime()
    }
}
