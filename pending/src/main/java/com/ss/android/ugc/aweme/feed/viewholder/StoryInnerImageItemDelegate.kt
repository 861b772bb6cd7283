/*
 * Drives the story behaviour of an image post by listening to a holder's data center, relaying its
 * keys to the feed's event center and running a timer that produces a progress value for a still
 * image. onShow registers the delegate for eight keys and records the current aweme in the
 * inherited viewModel, and unregisterObservers undoes the registration. Page selection starts a
 * handler loop on message 101 that writes video_progress every 500 ms. At 100 the loop posts
 * on_play_completed both to the event center and back into the data center as key_story_event.
 * Every method except getStoryType first lets a Robust patch take over when the result is
 * supported.
 */
package com.ss.android.ugc.aweme.feed.viewholder

import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.feed.adapter.AdapterParams
import com.ss.android.ugc.aweme.feed.adapter.FeedImageViewHolder
import com.ss.android.ugc.aweme.feed.event.AwemeRefreshEvent
import com.ss.android.ugc.aweme.feed.event.EventCenter
import com.ss.android.ugc.aweme.feed.event.StoryEvent
import com.ss.android.ugc.aweme.feed.model.Aweme

class StoryInnerImageItemDelegate(
        val viewHolder: FeedImageViewHolder,
        params: AdapterParams
) : BaseStoryItemDelegate(params), WeakHandler.IHandler {
    /**
     * Every StoryEvent leaves through this center after postEvent wraps it.
     */
    private val eventEmitter: EventCenter<AwemeRefreshEvent> = params.eventCenter
    /**
     * Delivers message 101 to handleMsg; calling removeMessages(101) on it is how the progress
     * loop stops.
     */
    private val handler = WeakHandler(this)

    private fun getDataCenter(): DataCenter? = viewHolder.dataCenter

    /**
     * Read anew from the holder on every access, so it follows whatever aweme the holder is bound
     * to at that moment.
     */
    private val currentAweme: Aweme?
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 107187)
            if (result.isSupported) {
                return result.result as Aweme?
            }

            return viewHolder.getBoundAweme()
        }

    private fun startProgressTimer() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 107186).isSupported) {
            return
        }
        // Seeds the loop with 0f; handleMsg then reschedules itself with 10f, 20f and so on until
        // 100f.
        val message: Message = Message.obtain()
        message.what = 101
        message.obj = 0f
        handler.sendMessage(message)
    }

    override fun getStoryType(): Int {
        return 10
    }

    override fun onPositionChanged(position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, 107185).isSupported) {
            return
        }
        super.onPositionChanged(position)
        // Records the pair of story-wrapped id and aid, which getAweme later uses to look the
        // aweme up by its story-wrapped id.
        viewModel.updateCurrentAweme(currentAweme?.storyWrappedAwemeId, currentAweme?.aid)
    }

    override fun onDataChanged(kvData: WidgetEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(kvData), this, changeQuickRedirect, false, 107181).isSupported) {
            return
        }
        super.onDataChanged(kvData)
        // A null event or key ends here, after the parent has already seen it; keys not listed
        // below are ignored.
        val key = kvData?.key ?: return
        when (key) {
            "on_image_page_selected" -> {
                // Selection restarts the progress at 0 and also forwards the selection with its
                // data.
                startProgressTimer()
                postEvent(StoryEvent(kvData.key, kvData.getData()))
            }
            "on_image_page_unselected" -> handler.removeMessages(101)
            "video_progress",
            "handle_double_click",
            "startPlayAnimation",
            "pausePlayAnimation",
            "stopPlayAnimation" -> {
                // These keys go to the event center unchanged, together with their data.
                postEvent(StoryEvent(kvData.key, kvData.getData()))
            }
            "key_story_event" -> {
                // The payload must be a StoryEvent; anything else, including null, makes the cast
                // throw. Only on_play_completed is acted on.
                val payload = kvData.getData() as StoryEvent
                when (payload.type) {
                    "on_play_completed" -> {
                        // handleMsg stores this same event at 100, so when the data center
                        // delivers it back, a new run from 0 to 100 begins.
                        startProgressTimer()
                    }
                }
            }
        }
    }

    override fun postEvent(event: StoryEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 107182).isSupported) {
            return
        }
        // Every story event goes out as an AwemeRefreshEvent of type 56, with the story event as
        // its payload.
        val awemeEvent = AwemeRefreshEvent(56, event)
        eventEmitter.dispatch(awemeEvent)
    }

    override fun getAweme(): Aweme? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 107184)
        if (result.isSupported) {
            return result.result as Aweme?
        }

        // Prefers the viewModel's copy found by story-wrapped id and falls back to the bound aweme
        // when that lookup yields null.
        return viewModel.getCurrentAweme(currentAweme?.storyWrappedAwemeId) ?: currentAweme
    }

    override fun unregisterObservers() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 107188).isSupported) {
            return
        }
        // Undoes the registrations made in onShow; with no data center nothing happens.
        getDataCenter()?.removeObserver(this)
    }

    override fun onShow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 107183).isSupported) {
            return
        }
        super.onShow()
        getDataCenter()?.apply {
            // Each observe is chained with ?., so a null return skips all the registrations after
            // it.
            observe("startPlayAnimation", this@StoryInnerImageItemDelegate)
                    ?.observe("pausePlayAnimation", this@StoryInnerImageItemDelegate)
                    ?.observe("stopPlayAnimation", this@StoryInnerImageItemDelegate)
                    ?.observe("video_progress", this@StoryInnerImageItemDelegate)
                    ?.observe("handle_double_click", this@StoryInnerImageItemDelegate)
                    ?.observe("on_image_page_selected", this@StoryInnerImageItemDelegate)
                    ?.observe("on_image_page_unselected", this@StoryInnerImageItemDelegate)
                    ?.observe("key_story_event", this@StoryInnerImageItemDelegate)
        }
        viewModel.updateCurrentAweme(currentAweme?.storyWrappedAwemeId, currentAweme?.aid)
    }

    // Advances the image progress by 10 every 500 ms until it reaches 100.
    override fun handleMsg(msg: Message?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 107189).isSupported) {
            return
        }
        when (msg?.what ?: return) {
            101 -> {
                // The elvis return above rules out null here, and obj is a Float because both
                // senders of message 101 store one.
                val progress = msg!!.obj as Float
                // Exact comparison works because steps of 10f from 0f stay exact in a float.
                // Progress runs 0, 10 and on to 90, then reaches 100 after ten delays, about 5000
                // ms after selection.
                if (progress == 100f) {
                    // Clears any other queued 101 messages before the completion is reported.
                    handler.removeMessages(101)
                    val event = StoryEvent("on_play_completed", currentAweme?.aid)
                    postEvent(event)
                    getDataCenter()?.apply {
                        put("key_story_event", event)
                    }
                } else {
                    // Published before the next step is scheduled, so observers see 0 at once, 10
                    // after 500 ms and 90 at 4500 ms; 100 itself is never put as progress.
                    getDataCenter()?.put("video_progress", progress)
                    val message: Message = Message.obtain()
                    message.what = 101
                    message.obj = progress + 10f
                    handler.sendMessageDelayed(message, 500)
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Factory called from the image holder's bind; a patch may return its own instance
         * instead.
         */
        fun newInstance(viewHolder: FeedImageViewHolder, params: AdapterParams): StoryInnerImageItemDelegate {
            val result: PatchProxyResult =
                    PatchProxy.proxy(arrayOf<Any?>(viewHolder, params), this, changeQuickRedirect, false, 107180)
            if (result.isSupported) {
                return result.result as StoryInnerImageItemDelegate
            }
            return StoryInnerImageItemDelegate(viewHolder, params)
        }
    }
}
