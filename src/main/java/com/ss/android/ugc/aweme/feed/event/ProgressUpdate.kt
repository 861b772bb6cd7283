package com.ss.android.ugc.aweme.feed.event

/**
 * 日常播放进度：第 position 条，progress 为百分比（0~100）
 */
data class ProgressUpdate(val position: Int, val progress: Float)
