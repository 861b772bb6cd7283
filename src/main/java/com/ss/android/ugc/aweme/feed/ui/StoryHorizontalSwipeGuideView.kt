/*
 * Shows a one-time swipe guide overlay in the story feed. bind keeps the story-wrapped aweme and a
 * StoryFeedViewModel, and the three observed events schedule tryShowGuide. tryShowGuide shows the
 * guide only if the stored show count is 0 or less, no guide is showing yet, and the playing aweme
 * is not the group's last story. If so, it records the showing, inflates the root ViewStub, fades
 * the overlay in and plays its animation.
 */
package com.ss.android.ugc.aweme.feed.ui

import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import com.bytedance.ies.abmock.ABMockManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.base.ui.AnimationImageView
import com.ss.android.ugc.aweme.familiar.FamiliarKevaHolder
import com.ss.android.ugc.aweme.familiar.experiment.FamiliarStartupVideoStatusStrategy
import com.ss.android.ugc.aweme.familiar.service.FamiliarServiceHolder
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetAsyncAB
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetCoreHub
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetTask
import com.ss.android.ugc.aweme.feed.guide.GuideManager
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.model.VideoItemParams
import com.ss.android.ugc.aweme.feed.story.viewmodel.StoryFeedViewModel
import com.ss.android.ugc.aweme.framework.log.AppLog

/**
 * The second constructor argument comes from the WidgetAsyncAB "widget_open" setting, which
 * defaults to true.
 */
class StoryHorizontalSwipeGuideView(@JvmField val rootContainer: View) : AsyncBaseVideoItemView(
    rootContainer,
    ABMockManager.getInstance().getBooleanValue(WidgetAsyncAB::class.java, true, "widget_open", 31744, true)
) {

    /**
     * Set once the stub is inflated; a non-null value stops tryShowGuide from inflating again.
     */
    @JvmField
    var mGuideView: View? = null
    /**
     * Key for every view model lookup in tryShowGuide.
     */
    private var mStoryWrappedAweme: Aweme? = null
    private var mStoryViewModel: StoryFeedViewModel? = null

    override fun onUnbind() {
    }

    override fun initView(view: View?) {
    }

    override fun registerObservers(center: DataCenter?) {
        if (PatchProxy.proxy(arrayOf<Any?>(center), this, changeQuickRedirect, false, 105165).isSupported) {
            return
        }
        center?.observe("video_on_render_first_frame", this)
        center?.observe("on_image_page_selected", this)
        center?.observe("video_on_resume_play", this)
    }

    override fun onEvent(event: WidgetEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 105167).isSupported) {
            return
        }
        super.onEvent(event)
        if (event == null) {
            return
        }
        val key = event.key ?: return
        when (key) {
            "on_image_page_selected", "video_on_resume_play" -> {
                // Both keys run the check as a WidgetCoreHub task rather than inline.
                WidgetCoreHub.INSTANCE.submit(WidgetTask(false, Runnable { tryShowGuide() }))
            }
            "video_on_render_first_frame" -> {
                // Under the startup pause strategy, the check is posted to the root view instead;
                // tryShowGuide refuses to show while getNeedPauseVideo is true, so the guide
                // appears only if that flag has cleared by then.
                if (FamiliarStartupVideoStatusStrategy.getNeedPauseVideo()) {
                    mRootView.post(Runnable { tryShowGuide() })
                    return
                }
                WidgetCoreHub.INSTANCE.submit(WidgetTask(false, Runnable { tryShowGuide() }))
            }
        }
    }

    override fun bind(params: VideoItemParams?) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 105164).isSupported) {
            return
        }
        super.bind(params)
        mStoryWrappedAweme = params?.mStoryWrappedAweme
        val fragment = params?.fragment
        if (fragment != null) {
            // A failure to get the view model is logged; if mStoryViewModel is still null,
            // tryShowGuide sees a total of 0.
            try {
                mStoryViewModel = StoryFeedViewModel.obtain(fragment, fragment, mEventType)
            } catch (e: Exception) {
                AppLog.logException(e)
            }
        }
    }

    fun tryShowGuide() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 105166).isSupported) {
            return
        }
        val totalCount = mStoryViewModel?.getTotalCount(mStoryWrappedAweme) ?: 0
        val lastAweme = mStoryViewModel?.getAwemeAt(mStoryWrappedAweme, totalCount - 1)
        // With 5 items and a trailing item, the awemes at index 4 and index 3 are both compared
        // with the playing aweme, so the guide does not show on the trailing item or on the last
        // real story.
        val hasTrailingItem = mStoryViewModel?.hasTrailingItem(mStoryWrappedAweme?.aid)
        // skip the trailing item so the last real story is compared
        val lastStoryAweme = if (hasTrailingItem == true) {
            mStoryViewModel?.getAwemeAt(mStoryWrappedAweme, totalCount - 2)
        } else {
            lastAweme
        }

        // The increment below makes this show-count check false for every later call.
        if (FamiliarKevaHolder.getStorySwipeGuideShowTimes() <= 0 && mGuideView == null && !GuideManager.isGuideShowing(true)) {
            if (lastAweme?.aid != mPlayingAweme?.aid
                && lastStoryAweme?.aid != mPlayingAweme?.aid
                && !FamiliarStartupVideoStatusStrategy.getNeedPauseVideo()
            ) {
                if (FamiliarStartupVideoStatusStrategy.isCurrentStartupPause()) {
                    return
                }
                // The shown flag and the count are stored before inflation.
                FamiliarServiceHolder.familiarFeedService.setGuideShown(true)
                FamiliarKevaHolder.increaseStorySwipeGuideShowTimes()
                // Only a ViewStub root can be inflated, and inflate replaces the stub in its
                // parent, which is why mGuideView guards against a second call.
                val stub = mRootView as? ViewStub
                if (stub != null) {
                    val guideView = stub.inflate()
                    if (guideView != null) {
                        guideView.alpha = 0.0f
                        guideView.animate().alpha(1.0f).setDuration(250L).start()
                        mGuideView = guideView
                        // consume clicks on the guide overlay
                        guideView.setOnClickListener { }
                        // Returning false leaves the gesture to the click listener, which consumes
                        // it. A ViewStub forwards setVisibility to the view it inflated, so
                        // ACTION_DOWN hides the overlay.
                        guideView.setOnTouchListener { _, motionEvent ->
                            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                                mRootView.visibility = View.GONE
                            }
                            false
                        }
                        val animationView = guideView.findViewById<AnimationImageView>(2131165609)
                        if (animationView != null) {
                            animationView.setAnimation("familiar_story_swipe_guide.json")
                            animationView.playAnimation()
                            animationView.setRepeatCount(-1)
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
