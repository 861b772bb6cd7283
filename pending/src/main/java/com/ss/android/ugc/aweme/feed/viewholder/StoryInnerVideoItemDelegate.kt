/*
 * Bridges a video view holder's data-center events to the feed's event center for story playback.
 * bindWidgets subscribes this delegate to eight keys and mounts a guide widget. Each update
 * arrives through onChanged, is wrapped as a StoryEvent by handleKvData and is posted by
 * handleStoryEvent as an AwemeRefreshEvent. onStart and onPositionChanged push the current item's
 * wrapped story id and aid into the view model, and getAweme then queries that model, falling back
 * to the holder's own item.
 */
package com.ss.android.ugc.aweme.feed.viewholder

import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.feed.adapter.AdapterParams
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder
import com.ss.android.ugc.aweme.feed.event.AwemeRefreshEvent
import com.ss.android.ugc.aweme.feed.event.StoryEvent
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.widget.StoryGuideWidget

class StoryInnerVideoItemDelegate(val viewHolder: VideoViewHolder, params: AdapterParams) :
    BaseStoryItemDelegate(params) {

    private val mRootView = params.rootView
    private val context = mRootView.context

    private val eventCenter = params.eventCenter

    /**
     * Read through the view holder on every access, so it follows whichever item is bound now
     * rather than the one bound at construction.
     */
    private val currentAweme: Aweme? get() = viewHolder.getCurrentAweme()

    companion object {
        @JvmField
        val factory = Factory()
    }

    @Suppress("UNCHECKED_CAST")
    override fun handleKvData(kvData: WidgetEvent?) {
        super.handleKvData(kvData)

        // A null event or a null key ends the method here, after the base class has already seen
        // it; keys not listed below are ignored.
        when (kvData?.key ?: return) {
            "startPlayAnimation", "pausePlayAnimation", "stopPlayAnimation",
            "video_progress", "handle_double_click", "video_on_render_first_frame", "load_progress_bar" -> {
                handleStoryEvent(StoryEvent(kvData!!.key, kvData.getData()))
            }
            "show_familiar_follow_btn_widget" -> {
                handleStoryEvent(StoryEvent(kvData!!.key, kvData.getData()))
            }
        }
    }

    override fun handleStoryEvent(storyEvent: StoryEvent) {
        // The whole StoryEvent rides inside the refresh event, so listeners on the event center
        // receive both the key and its data.
        val awemeRefreshEvent = AwemeRefreshEvent(56, storyEvent)
        eventCenter.onEvent(awemeRefreshEvent)
    }

    override fun bindWidgets() {
        val dataCenter = viewHolder.getDataCenter()
        // The calls are chained with safe calls, so a null data center, or a null result from any
        // observe, skips every subscription after it.
        dataCenter?.observe("startPlayAnimation", this)
            ?.observe("pausePlayAnimation", this)
            ?.observe("stopPlayAnimation", this)
            ?.observe("video_progress", this)
            ?.observe("handle_double_click", this)
            ?.observe("video_on_render_first_frame", this)
            ?.observe("load_progress_bar", this)
            ?.observe("show_familiar_follow_btn_widget", this)

        viewHolder.widgetManager.addWidget(
            R.id.video_play_layout,
            StoryGuideWidget(viewHolder)
        )
    }

    override fun onStart() {
        super.onStart()

        viewModel.updateCurrentAweme(currentAweme?.storyWrappedAwemeId, currentAweme?.aid)
    }

    override fun onPositionChanged(position: Int) {
        super.onPositionChanged(position)

        viewModel.updateCurrentAweme(currentAweme?.storyWrappedAwemeId, currentAweme?.aid)
    }

    /**
     * A story match for the wrapped id wins; with no match, or no current item, the plain current
     * item is returned, which may itself be null.
     */
    override fun getAweme(): Aweme? = viewModel.findStoryAweme(currentAweme?.storyWrappedAwemeId) ?: currentAweme

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) =
        handleKvData(t as WidgetEvent?)

    class Factory {
        fun create(viewHolder: VideoViewHolder, params: AdapterParams): BaseStoryItemDelegate {
            return StoryInnerVideoItemDelegate(viewHolder, params)
        }
    }

}
