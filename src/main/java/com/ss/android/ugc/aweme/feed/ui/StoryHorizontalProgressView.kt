/*
 * Drives a segmented progress bar with one stage per story in a group, and shows it only when the
 * group has more than one story. bind sizes the bar from the StoryFeedViewModel total, or from the
 * aweme's storyGroup total as a fallback, and selects the current story's stage with no fill.
 * onEvent then handles the two DataCenter keys subscribed in registerObservers. Progress reports
 * fill the active stage, an unselected page empties it, and a total-count change resizes the bar
 * and re-decides visibility.
 */
package com.ss.android.ugc.aweme.feed.ui

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.familiar.ui.progress.MultiStageProgressBar
import com.ss.android.ugc.aweme.familiar.util.FamiliarLogger
import com.ss.android.ugc.aweme.familiar.util.ProgressIntervalHelper
import com.ss.android.ugc.aweme.feed.event.ProgressUpdate
import com.ss.android.ugc.aweme.feed.event.StoryCountEvent
import com.ss.android.ugc.aweme.feed.event.StoryEvent
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView
import com.ss.android.ugc.aweme.feed.model.VideoItemParams
import com.ss.android.ugc.aweme.feed.story.viewmodel.StoryFeedViewModel

class StoryHorizontalProgressView(rootView: View) : AsyncBaseVideoItemView(rootView) {

    private lateinit var mProgressBar: MultiStageProgressBar
    private var mStoryViewModel: StoryFeedViewModel? = null
    /**
     * Last duration passed to ProgressIntervalHelper; it starts at 0, so the first report with a
     * positive duration always sets the animation interval.
     */
    private var mLastDuration: Long = 0L

    override fun onUnbind() {
        // When PatchProxy reports the call as supported, the body is skipped; every method in this
        // class starts with this check.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 105155).isSupported) {
            return
        }
        // Clears to stage 0 with no fill, then detaches from the DataCenter so later events no
        // longer reach this view.
        mProgressBar.progressManager.setProgress(0, 0.0f)
        mDataCenter?.removeObserver(this)
    }

    override fun initView(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 105156).isSupported) {
            return
        }
        // R.id.progress_bar
        mProgressBar = view.findViewById(2131169967)
    }

    override fun registerObservers(center: DataCenter?) {
        if (PatchProxy.proxy(arrayOf<Any?>(center), this, changeQuickRedirect, false, 105154).isSupported) {
            return
        }
        center?.observe("key_story_event", this)
        center?.observe("on_page_unselected", this)
    }

    override fun onEvent(event: WidgetEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 105157).isSupported) {
            return
        }
        super.onEvent(event)
        if (event == null) {
            return
        }
        val key = event.key ?: return
        when (key) {
            "on_page_unselected" -> {
                val multiStageProgress = mProgressBar.progressManager.multiStageProgress
                // Keeps the stage index held in multiStageProgress.first but clears that stage's
                // fill to 0.
                mProgressBar.setProgress((multiStageProgress.first as Number).toInt(), 0.0f)
            }
            "key_story_event" -> {
                val storyEvent = event.getData<StoryEvent>()
                when (storyEvent.action) {
                    "on_progress_update" -> {
                        // This return leaves onEvent entirely, so a hidden bar ignores progress
                        // updates.
                        if (mRootView.visibility != View.VISIBLE) {
                            return
                        }
                        // Payloads of other types are ignored; for example, position 2 with
                        // progress 45 becomes stage 2 filled to 0.45f.
                        val progressUpdate = storyEvent.payload as? ProgressUpdate
                        if (progressUpdate != null) {
                            FamiliarLogger.log("Progress", " position " + progressUpdate.position + " progress " + progressUpdate.progress)
                            val duration = mPlayingAweme?.video?.duration ?: 0L
                            // Skipped when the duration is 0 or matches the last one applied, so
                            // repeated reports for the same video set the interval only once.
                            if (duration > 0L && mLastDuration != duration) {
                                mProgressBar.setAnimationInterval(ProgressIntervalHelper.getAnimationInterval(duration))
                                mLastDuration = duration
                            }
                            // progress is reported in percent
                            mProgressBar.setProgress(progressUpdate.position, (progressUpdate.progress / 100.0).toFloat())
                        }
                    }
                    "on_total_count_change" -> {
                        val countEvent = storyEvent?.payload as? StoryCountEvent
                        if (countEvent != null) {
                            // A total of 0 or 1 hides the bar; the stage count is still updated,
                            // but the current index is applied only when the bar is visible.
                            mRootView.visibility = if (countEvent.totalCount > 1) View.VISIBLE else View.GONE
                            mProgressBar.setStageCount(countEvent.totalCount)
                            if (countEvent.totalCount > 1) {
                                mProgressBar.setProgress(countEvent.currentIndex, 0.0f, false)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun bind(params: VideoItemParams?) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 105153).isSupported) {
            return
        }
        super.bind(params)
        var totalCount = 0
        val fragment = params?.fragment
        if (fragment != null) {
            mStoryViewModel = StoryFeedViewModel.obtain(fragment, fragment, mEventType)
            totalCount = mStoryViewModel?.getTotalCount(mAweme) ?: 0
            // A view model total of 0 falls back to the storyGroup total; for example, 0 and a
            // storyGroup total of 4 give 4 stages.
            if (totalCount == 0) {
                totalCount = mAweme?.storyGroup?.total ?: 0
            }
        }

        // Without a fragment, totalCount stays 0, so the bar is hidden.
        if (totalCount > 1) {
            mRootView.visibility = View.VISIBLE
            mProgressBar.progressManager.setStageCount(totalCount)
            val storyViewModel = mStoryViewModel
            if (storyViewModel != null) {
                val currentIndex = storyViewModel.getCurrentIndex(mAweme)
                mProgressBar.progressManager.setProgress(currentIndex, 0.0f)
            }
            return
        }
        mRootView.visibility = View.GONE
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
