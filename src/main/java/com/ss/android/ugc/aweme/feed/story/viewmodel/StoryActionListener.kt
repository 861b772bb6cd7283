/*
 * Callback for story actions named by a string, with or without a count.
 */
package com.ss.android.ugc.aweme.feed.story.viewmodel

interface StoryActionListener {
    fun onActionWithCount(action: String, count: Int)
    fun onAction(action: String)
}
