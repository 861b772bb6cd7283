/*
 * Accumulates play time on the elapsed-realtime clock. start stamps a begin time, record adds the
 * span since then to totalTime, and report logs longer_video_play_time and zeroes the total.
 */
package com.ss.android.ugc.aweme.longervideo.player.playtime

import android.os.SystemClock
import com.ss.android.ugc.aweme.common.EventLogger

/**
 * 中视频播放时长：开始播放记下 startTime，暂停/结束时 record 累加到 totalTime，report 上报并清零
 */
class PlayTimeTracker {
    companion object {
        @JvmField
        val tracker = PlayTimeTracker()
    }

    var startTime: Long = 0
    var totalTime: Long = 0

    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun record() {
        // A zero stamp means not started, so a record without a prior start adds nothing.
        if (startTime > 0) {
            totalTime += SystemClock.elapsedRealtime() - startTime
            startTime = 0
        }
    }

    fun report() {
        if (totalTime > 0) {
            EventLogger.logEvent("longer_video_play_time", mapOf("duration" to totalTime))
        }
        totalTime = 0
    }
}
