/*
 * Examples: 30000 gives 300, 2000 clamps to 50, and 90000 clamps to 500.
 */
package com.ss.android.ugc.aweme.familiar.util

/**
 * 进度条补间动画时长：一次进度回调约为视频时长的 1%，补间与之相同，限制在 50~500 ms
 */
object ProgressIntervalHelper {
    @JvmStatic
    fun getAnimationInterval(duration: Long): Long = (duration / 100).coerceIn(50L, 500L)
}
