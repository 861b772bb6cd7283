package com.ss.android.ugc.aweme.longvideov3.feature

import java.util.Locale

/**
 * 长视频的小工具
 */
object LongVideoFeatures {
    /** Seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    fun formatDuration(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
    }
}
