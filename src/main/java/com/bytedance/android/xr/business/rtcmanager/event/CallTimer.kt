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

    /** ms on the video call: from the answer to the hang-up (or now), 0 before the answer. */
    val callDuration: Long
        get() = if (answerTime > 0L) (if (hangupTime > 0L) hangupTime else elapsedRealtime()) - answerTime else 0L

    /** ms the voice call shows: from the media connection to the hang-up (or now), 0 before it. */
    val displayCallDuration: Long
        get() = if (connectStartTime > 0L) (if (hangupTime > 0L) hangupTime else elapsedRealtime()) - connectStartTime else 0L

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
