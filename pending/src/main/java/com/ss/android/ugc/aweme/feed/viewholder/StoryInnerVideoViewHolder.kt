/*
 * Hosts a video item and hands its story behaviour to a StoryInnerVideoItemDelegate built by that
 * class's factory. bindParams creates the delegate, and the attach, start, progress and
 * play-completion callbacks are forwarded to it after the base class has handled them.
 */
package com.ss.android.ugc.aweme.feed.viewholder

import com.ss.android.ugc.aweme.feed.adapter.AdapterParams
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder
import com.ss.android.ugc.aweme.feed.event.StoryEvent

class StoryInnerVideoViewHolder(
    val params: AdapterParams
) : VideoViewHolder(params) {

    /**
     * Set only in bindParams, so any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mStoryItemDelegate: BaseStoryItemDelegate

    fun getStoryAweme() = mStoryItemDelegate.getAweme()

    /**
     * Constant: this holder reports false whatever item is bound.
     */
    fun isStory(): Boolean = false

    override fun bindParams(params: AdapterParams) {
        super.bindParams(params)

        mStoryItemDelegate = StoryInnerVideoItemDelegate.factory.create(this, params)
    }

    override fun onViewAttached() {
        super.onViewAttached()

        mStoryItemDelegate.bindWidgets()
    }

    override fun onPlayCompleted(item: String?) {
        super.onPlayCompleted(item)

        // The completed item string travels as the event data under the key on_play_completed.
        val storyEvent = StoryEvent("on_play_completed", item)
        mStoryItemDelegate.handleStoryEvent(storyEvent)
    }

    fun getPlayProgress(): Int {
        return mStoryItemDelegate.getPlayProgress()
    }

    override fun onProgressChanged(position: Int) {
        super.onProgressChanged(position)
        mStoryItemDelegate.onPositionChanged(position)
    }

    override fun onStart() {
        super.onStart()
        mStoryItemDelegate.onStart()
    }
}
