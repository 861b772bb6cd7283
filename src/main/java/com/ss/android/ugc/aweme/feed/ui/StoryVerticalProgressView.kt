/*
 * Drives a vertical multi-stage progress bar for a story folder inside a feed item. bind sizes the
 * bar from the StoryFeedViewModel, or from the story group's total, and hides the whole view when
 * there is at most one stage. registerObservers subscribes to DataCenter keys, and onEvent sends
 * story events to handleDataEvent, which moves progress, shows a one-time bubble guide or resizes
 * the stages. initView must run before the other methods, since they all read the lateinit
 * mProgressBar. Each method first asks PatchProxy.proxy and skips its body when the result is
 * supported.
 */
package com.ss.android.ugc.aweme.feed.ui

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.familiar.StoryFolderEscapeParams
import com.ss.android.ugc.aweme.familiar.FamiliarKevaHolder
import com.ss.android.ugc.aweme.familiar.service.FamiliarServiceHolder
import com.ss.android.ugc.aweme.familiar.ui.progress.StoryVerticalGatherProgressBar
import com.ss.android.ugc.aweme.familiar.util.FamiliarLogger
import com.ss.android.ugc.aweme.familiar.util.ProgressIntervalHelper
import com.ss.android.ugc.aweme.feed.event.ProgressUpdate
import com.ss.android.ugc.aweme.feed.event.StoryCountEvent
import com.ss.android.ugc.aweme.feed.event.StoryEvent
import com.ss.android.ugc.aweme.feed.event.StoryPageSelectedEvent
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView
import com.ss.android.ugc.aweme.feed.model.VideoItemParams
import com.ss.android.ugc.aweme.feed.story.viewmodel.StoryFeedViewModel

class StoryVerticalProgressView(rootView: View) : AsyncBaseVideoItemView(rootView) {

    /**
     * Shared by every instance; each method passes it to PatchProxy.proxy together with that
     * method's own numeric id.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Assigned only in initView; being lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mProgressBar: StoryVerticalGatherProgressBar
    /**
     * Holds the duration whose animation interval was last applied, so the interval is looked up
     * again only when the playing video's duration changes.
     */
    private var lastDuration: Long = 0L
    /**
     * Set by bind from the fragment and left null when bind gets no fragment; the skip report then
     * falls back to 0 for its counts and indexes.
     */
    @JvmField
    var feedViewModel: StoryFeedViewModel? = null

    /**
     * Resets the bar to stage 0 with no fill and stops DataCenter delivery, undoing
     * registerObservers.
     */
    override fun onUnbind() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                105187
            ).isSupported
        ) {
            return
        }
        mProgressBar.progressManager.setProgress(0, 0f)
        mDataCenter?.removeObserver(this)
    }

    override fun initView(view: View) {
        if (PatchProxy.proxy(
                arrayOf<Any>(view),
                this,
                changeQuickRedirect,
                false,
                105188
            ).isSupported
        ) {
            return
        }
        mProgressBar = view.findViewById(R.id.progress_bar)
        // Reports leaving the story folder, then tells listeners that skip was clicked
        mProgressBar.setOnSkipClick {
            if (PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this@StoryVerticalProgressView,
                    changeQuickRedirect,
                    false,
                    105183
                ).isSupported
            ) {
                return@setOnSkipClick
            }
            FamiliarServiceHolder.mobDiaryFolderEscape(
                StoryFolderEscapeParams(
                    mAweme?.authorUid,
                    mAweme?.storyGroup?.folderId,
                    feedViewModel?.getTotalCount(mAweme) ?: 0,
                    mEventType,
                    feedViewModel?.getEnterIndex(mAweme) ?: 0,
                    feedViewModel?.getFirstPosition(mAweme) ?: 0,
                    feedViewModel?.getCurrentIndex(mAweme) ?: 0,
                    mPlayingAweme?.aid
                )
            )
            // This view also observes "key_story_event", so this event comes back to
            // onEvent. handleDataEvent has no branch for "on_skip_click", so nothing
            // changes here.
            mDataCenter?.put(
                "key_story_event",
                StoryEvent("on_skip_click", true)
            )
        }
    }

    /**
     * Only these four keys reach onEvent; of them, only key_story_event and on_page_unselected get
     * handling here beyond super.onEvent.
     */
    override fun registerObservers(center: DataCenter?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(center),
                this,
                changeQuickRedirect,
                false,
                105185
            ).isSupported
        ) {
            return
        }
        center?.observe("key_story_event", this)
        center?.observe("video_on_render_first_frame", this)
        center?.observe("on_image_page_selected", this)
        center?.observe("on_page_unselected", this)
    }

    override fun onEvent(event: WidgetEvent?) {
        if (PatchProxy.proxy(
                arrayOf(event),
                this,
                changeQuickRedirect,
                false,
                105189
            ).isSupported
        ) {
            return
        }
        super.onEvent(event)
        // An event with no key is dropped after super.onEvent has seen it.
        val type = event?.key ?: return
        when (type) {
            "key_story_event" -> {
                val storyEvent = event.getData<StoryEvent>()
                // While hidden, only the total-count change gets through, because it is the one
                // action that can set the view back to VISIBLE.
                if (mRootView.visibility != View.VISIBLE &&
                    storyEvent.action != "on_total_count_change"
                ) {
                    return
                }
                storyEvent?.let { handleDataEvent(it) }
            }
            "on_page_unselected" -> {
                // The stage index in first is kept, but that stage's fill drops to 0f and the
                // bubble guide is hidden.
                val multiStageProgress = mProgressBar.progressManager.multiStageProgress
                mProgressBar.progressManager.setProgress(
                    multiStageProgress.first as Int,
                    0f
                )
                mProgressBar.setBubbleVisible(false)
            }
        }
    }

    /**
     * Any action besides these three leaves the view unchanged.
     */
    private fun handleDataEvent(event: StoryEvent) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(event),
                this,
                changeQuickRedirect,
                false,
                105186
            ).isSupported
        ) {
            return
        }
        when (event.action) {
            "on_progress_update" -> {
                (event.payload as? ProgressUpdate)?.let {
                    FamiliarLogger.log("Progress", " position ${it.position} progress ${it.progress}")
                    mPlayingAweme?.video?.duration?.let { duration ->
                        if (duration > 0 && lastDuration != duration) {
                            mProgressBar.progressManager.animationInterval =
                                ProgressIntervalHelper.getAnimationInterval(duration)
                            lastDuration = duration
                        }
                    }
                    // Progress arrives as a percentage
                    mProgressBar.progressManager.setProgress(
                        it.position,
                        (it.progress / 100.0).toFloat()
                    )
                }
            }
            "on_page_selected" -> {
                val payload = (event.payload as? StoryPageSelectedEvent) ?: return
                // Only the page at position 1 of a named folder can trigger the guide; without a
                // view model folderIndex is 0, which never meets the threshold.
                if (!payload.folderId.isNullOrBlank() && payload.position == 1) {
                    val folderIndex = feedViewModel?.indexOfFolder(payload.folderId!!) ?: 0
                    // Show the bubble guide only once
                    if (folderIndex >= 3 && FamiliarKevaHolder.getBubbleShowTimes() <= 0) {
                        FamiliarKevaHolder.incrBubbleShowTimes()
                        mProgressBar.setBubbleVisible(true)
                    }
                }
            }
            "on_total_count_change" -> {
                val countEvent = event.payload as? StoryCountEvent ?: return
                // Example: totalCount 1 hides the view and sets one stage without moving progress;
                // totalCount 4 shows it with four stages, starting at currentIndex with no fill.
                mRootView.visibility = if (countEvent.totalCount > 1) View.VISIBLE else View.GONE
                mProgressBar.setStageCount(countEvent.totalCount)
                if (countEvent.totalCount > 1) {
                    mProgressBar.progressManager.setProgress(countEvent.currentIndex, 0f, false)
                }
            }
        }
    }


    override fun bind(params: VideoItemParams?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(params),
                this,
                changeQuickRedirect,
                false,
                105184
            ).isSupported
        ) {
            return
        }
        super.bind(params)
        // The view model's total for this aweme is used unless it is 0, in which case the story
        // group's total is used; with no fragment the count is 0. Example: view model 0 and group
        // total 5 give 5.
        val count = params?.fragment?.let {
            feedViewModel =
                StoryFeedViewModel.obtain(it, it, mEventType)
            (feedViewModel?.getTotalCount(mAweme) ?: 0).let { size ->
                if (size == 0) {
                    mAweme?.storyGroup?.total ?: 0
                } else {
                    size
                }
            }
        } ?: 0
        // More than one stage shows the bar at the view model's current index with no fill; with
        // no view model the bar keeps its previous progress. One stage or none hides the whole
        // root view.
        if (count > 1) {
            mRootView.visibility = View.VISIBLE
            mProgressBar.setStageCount(count)
            feedViewModel?.let {
                val stageIndex = it.getCurrentIndex(mAweme)
                mProgressBar.progressManager.setProgress(stageIndex, 0f)
            }
        } else {
            mRootView.visibility = View.GONE
        }
    }
}
