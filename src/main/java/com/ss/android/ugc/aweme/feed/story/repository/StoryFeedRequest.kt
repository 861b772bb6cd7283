/*
 * Holds the parameters of one story-group page read; StoryGroupLoader sends only the aweme's
 * author and id, plus cursor and count.
 */
package com.ss.android.ugc.aweme.feed.story.repository

import com.ss.android.ugc.aweme.feed.model.Aweme

/**
 * 读取一组日常的一页：作者、点开的那条、游标（发布时间）和页大小
 */
class StoryFeedRequest(
    val aweme: Aweme,
    val index: Int,
    val minCursor: Long,
    val maxCursor: Long,
    val needNormal: Boolean,
    val hasInsertId: Boolean
) {
    /**
     * Starts at "0" and can only be changed through setCursor, because the setter is private.
     */
    var cursor: String = "0"
        private set
    var count: Int = 2

    fun setCursor(cursor: String) {
        this.cursor = cursor
    }
}
