/*
 * Shows or hides a story tag based on an experiment setting and the bound aweme. initView keeps
 * the widget's view as tagView. bind obtains the StoryFeedViewModel, logging any failure, and then
 * submits a WidgetCoreHub task. That task sets tagView's visibility from shouldHideTag(mAweme).
 */
package com.ss.android.ugc.aweme.feed.ui

import android.view.View
import com.bytedance.ies.abmock.ABMockManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter
import com.ss.android.ugc.aweme.familiar.experiment.FamiliarStoryShowTagExperiment
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetAsyncAB
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetCoreHub
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetTask
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.model.VideoItemParams
import com.ss.android.ugc.aweme.feed.story.viewmodel.StoryFeedViewModel
import com.ss.android.ugc.aweme.framework.log.AppLog

class StoryTagView(@JvmField val rootContainer: View) : AsyncBaseVideoItemView(
    rootContainer,
    ABMockManager.getInstance().getBooleanValue(WidgetAsyncAB::class.java, true, "widget_open", 31744, true)
) {

    @JvmField
    var tagView: View? = null
    @JvmField
    var storyViewModel: StoryFeedViewModel? = null

    override fun onUnbind() {
    }

    override fun initView(view: View?) {
        tagView = view
    }

    override fun registerObservers(center: DataCenter?) {
    }

    override fun bind(params: VideoItemParams?) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 105180).isSupported) {
            return
        }
        super.bind(params)
        if (params != null) {
            val fragment = params.fragment
            if (fragment != null) {
                try {
                    storyViewModel = StoryFeedViewModel.obtain(fragment, fragment, mEventType)
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
            }
        }

        // mAweme is read when the task runs, not when bind submits it.
        WidgetCoreHub.INSTANCE.submit(WidgetTask(false, Runnable {
            tagView?.visibility = if (shouldHideTag(mAweme)) View.GONE else View.VISIBLE
        }))
    }

    /**
     * Returns false, so the tag shows, only when familiar_story_show_tag is nonzero and the aweme
     * is a story that is not deleted. For example, a setting of 0 hides every tag, and a setting
     * of 1 with a deleted story hides it too.
     */
    fun shouldHideTag(aweme: Aweme?): Boolean {
        // When PatchProxy supports the call, its boolean result is returned instead of running
        // this logic.
        val result = PatchProxy.proxy(arrayOf<Any?>(aweme), this, changeQuickRedirect, false, 105181)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (ABMockManager.getInstance().getIntValue(FamiliarStoryShowTagExperiment::class.java, true, "familiar_story_show_tag", 31744, 0) != 0
            && aweme != null && aweme.isStory()
        ) {
            return aweme.isDelete()
        }
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
