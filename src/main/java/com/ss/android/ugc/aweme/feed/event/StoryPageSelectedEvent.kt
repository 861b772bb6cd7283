package com.ss.android.ugc.aweme.feed.event

/**
 * 日常合集翻到某一页：合集 id 和这一页在合集流里的位置
 */
data class StoryPageSelectedEvent(val folderId: String?, val position: Int)
