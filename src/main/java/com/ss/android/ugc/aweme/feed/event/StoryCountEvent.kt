package com.ss.android.ugc.aweme.feed.event

/**
 * 一组日常的条数和当前看到第几条
 */
data class StoryCountEvent(val totalCount: Int, val currentIndex: Int)
