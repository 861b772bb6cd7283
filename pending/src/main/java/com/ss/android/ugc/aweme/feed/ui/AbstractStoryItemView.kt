/*
 * Shows a group of stories inside one feed item and keeps the page, progress and story count in
 * step with a StoryFeedViewModel and a DataCenter. bind stores the aweme, sets up its story group
 * in the view model and registers storyListener under the aweme's aid; unbind removes that
 * listener and cancels any pending load. refreshView then fills the adapter: directly from the
 * view model, or in story mode 4 from the story wrapper's position stream, with a cover image
 * shown until that stream emits. Adapter events reach eventListener, which handles events of type
 * 56 in onStoryEvent and passes every other event to params.eventCenter. Progress, completion and
 * count changes are written to the DataCenter under "key_story_event", so setDataCenter must run
 * before those events take effect.
 */
package com.ss.android.ugc.aweme.feed.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.lighten.core.k
import com.bytedance.lighten.core.q
import com.bytedance.lighten.loader.SmartImageView
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter
import com.ss.android.ugc.aweme.base.UrlModelConverter
import com.ss.android.ugc.aweme.comment.services.CommentService
import com.ss.android.ugc.aweme.feed.adapter.AdapterParams
import com.ss.android.ugc.aweme.feed.adapter.FamiliarStoryListAdapter
import com.ss.android.ugc.aweme.feed.adapter.IFeedViewHolder
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder
import com.ss.android.ugc.aweme.feed.event.AwemeRefreshEvent
import com.ss.android.ugc.aweme.feed.event.EventCenter
import com.ss.android.ugc.aweme.feed.event.ProgressUpdate
import com.ss.android.ugc.aweme.feed.event.StoryCountEvent
import com.ss.android.ugc.aweme.feed.event.StoryEvent
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.model.Video
import com.ss.android.ugc.aweme.feed.story.viewmodel.StoryActionListener
import com.ss.android.ugc.aweme.feed.story.viewmodel.StoryFeedViewModel
import com.ss.android.ugc.aweme.feed.ui.seekbar.StopTrackingTouchEvent
import com.ss.android.ugc.aweme.familiar.service.FamiliarServiceHolder
import com.ss.android.ugc.aweme.framework.log.AppLog
import com.ss.android.ugc.aweme.player.sdk.api.IPlayer
import com.ss.android.ugc.aweme.player.sdk.api.PlayerInfo
import com.ss.android.ugc.aweme.utils.EventBusHelper
import com.ss.android.ugc.playerkit.model.PlayStateInfo
import com.ss.android.ugc.playerkit.model.RenderInfo
import com.ss.android.ugc.playerkit.videoview.SurfaceInfo
import com.ss.android.ugc.playerkit.videoview.VideoSurfaceHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe

/**
 * Subclasses supply storyImageView, the cover placeholder that refreshView shows while mode 4
 * stories are still loading.
 */
abstract class AbstractStoryItemView(
    private val rootView: ViewGroup,
    protected val params: AdapterParams,
    protected val wrapViewHolder: VideoViewHolder
) : BaseStoryItemView() {
    protected val mContext: Context = rootView.context

    /**
     * Routes every adapter event: story events are handled by this view and all others go on to
     * the feed's shared event center.
     */
    private val eventListener = object : EventCenter<AwemeRefreshEvent> {
        override fun onEvent(videoEvent: AwemeRefreshEvent) {
            if (videoEvent.type == 56) {
                onStoryEvent(videoEvent.data as StoryEvent)
            } else {
                params.eventCenter.onEvent(videoEvent)
            }
        }
    }

    /**
     * The adapter is built once per item view, with eventListener as its event sink, and its data
     * is replaced on each refresh or listener callback.
     */
    protected val adapter: FamiliarStoryListAdapter =
        FamiliarStoryListAdapter(
            mContext,
            LayoutInflater.from(mContext), eventListener, params.activity, params.eventType, params.enterFrom, params.fromPage
        )
    /**
     * Obtained with the activity as store owner and keyed by pageType; saved positions, play
     * counts and story lists are read from it rather than held here.
     */
    protected val storyViewModel: StoryFeedViewModel =
        StoryFeedViewModel.obtain(params.activity, params.activity as ViewModelStoreOwner, params.pageType)
    var wrappedAweme: Aweme? = null
    protected var dataCenter: DataCenter? = null
    /**
     * The index of the story on screen, read by the completion handler, the seek handler and
     * storyListener to find the active story.
     */
    protected var currentPosition: Int = 0
    /**
     * Assigned only on the mode 4 path when the wrapper is not ready, so every dispose call first
     * checks isInitialized.
     */
    private lateinit var loadDisposable: Disposable
    var currentViewHolder: IFeedViewHolder? = null
    protected var isDetached: Boolean = false

    abstract val storyImageView: SmartImageView?

    val surface: Surface?
        get() = null

    val videoSurfaceHolder: VideoSurfaceHolder?
        get() = null

    val startTime: Long
        get() = 0L

    val endTime: Long
        get() = 0L

    val playerListener: IPlayer.PlayerListener?
        get() = null

    val defaultPageCount: Int
        get() = 3

    val overlayView: View?
        get() = null

    val isStoryAvailable: Boolean
        get() = false

    /**
     * Called by the view model for the aid this view registered in bind, whenever that group's
     * story list changes.
     */
    private val storyListener = object : StoryActionListener {
        override fun onAction(action: String?) {
            if (TextUtils.equals(action, wrappedAweme?.aid)) {
                // Clamps a stale index, for example count 3 and currentPosition 5 gives 0, so the
                // refreshed list never opens on a missing page.
                val validPosition = if (currentPosition < 0 || currentPosition >= storyViewModel.getStoryCount(wrappedAweme)) 0 else currentPosition
                storyViewModel.updateStoryList(wrappedAweme, validPosition)
                adapter.setData(storyViewModel.getStoryList(wrappedAweme))
                showStory(validPosition, false, false)
            }
        }

        // The caller supplies the position to show, and the new adapter count is published after
        // the page switch.
        override fun onActionWithCount(action: String?, position: Int) {
            adapter.setData(storyViewModel.getStoryList(wrappedAweme))
            showStory(position, false, false)
            onTotalCountChange(adapter.count, position)
        }
    }

    /**
     * A null event is ignored; a type other than the two named cases is stored under its own type
     * key with its raw data.
     */
    private fun onStoryEvent(event: StoryEvent?) {
        if (event == null) return
        when (event.type) {
            "on_progress_update" -> {
                dataCenter?.put("key_story_event", event)
            }

            "on_play_completed" -> {
                val aweme = adapter.getStoryAweme(currentPosition)
                // Auto-advance is blocked while story playback is blocked, while the comment list
                // is open, or when the group holds a single story.
                val isAutoSwitchBlocked = FamiliarServiceHolder.getFamiliarFeedService().isStoryPlayBlocked() ||
                    CommentService.get().isCommentListShowing(mContext) ||
                    storyViewModel.getStoryCount(wrappedAweme) == 1

                // Marks the finished story's progress at 100 before any page switch, so its
                // indicator reads full even when playback stays put.
                val newEvent = StoryEvent("on_progress_update", ProgressUpdate(currentPosition, 100f))
                dataCenter?.put("key_story_event", newEvent)

                storyViewModel.increasePlayCount(aweme?.aid)
                val playCount = storyViewModel.getPlayCount(aweme?.aid)

                if (!isAutoSwitchBlocked) {
                    // Items whose aid equals the position string skip the replay threshold
                    val isRealStory = !TextUtils.equals(aweme?.aid, currentPosition.toString())
                    // With threshold 2 and playCount 1 the method returns without a switch; the
                    // count is kept, so the next completion reaches 2 and advances.
                    if (isRealStory && playCount < FamiliarServiceHolder.getFamiliarExperimentService().getStoryAutoPlayThreshold()) {
                        return
                    }

                    // Wraps around at the end: with 4 stories, position 3 goes to 0 and position 1
                    // goes to 2.
                    val targetStoryPosition = if (currentPosition == storyViewModel.getStoryCount(wrappedAweme) - 1) 0 else currentPosition + 1

                    // The scroll is smooth only when moving forward, and jumps when wrapping back
                    // to the first story.
                    showStory(targetStoryPosition, targetStoryPosition != 0, true)
                    // The count is reset only after a switch, so a story that is still under the
                    // threshold keeps collecting plays.
                    storyViewModel.resetPlayCount(aweme?.aid)
                }
            }

            else -> dataCenter?.put(event.type, event.data)
        }
    }

    fun setMuted(muted: Boolean) {}

    /**
     * Publishes the count under the same key as progress events, so consumers must tell them apart
     * by the StoryEvent type.
     */
    fun onTotalCountChange(totalCount: Int, position: Int) {
        val newEvent = StoryEvent("on_total_count_change", StoryCountEvent(totalCount, position))
        dataCenter?.put("key_story_event", newEvent)
    }

    fun onPageChanged(pageIndex: Int) {}

    fun onCommentEvent(event: String?) {}

    /**
     * Final so that the reference used by all event handlers is always set together with the base
     * class's.
     */
    final override fun setDataCenter(dataCenter: DataCenter) {
        super.setDataCenter(dataCenter)
        this.dataCenter = dataCenter
    }

    final override fun refreshView() {
        super.refreshView()

        // Cancels the previous subscription so that a late emission for an earlier binding cannot
        // change pages after a rebind.
        if (::loadDisposable.isInitialized) {
            loadDisposable.dispose()
        }

        storyImageView?.visibility = View.GONE

        // This local shadows the currentPosition field; the branches below that are not mode 4 use
        // this saved value.
        val currentPosition = storyViewModel.getSavedPosition(wrappedAweme)

        if (StoryFeedViewModel.getStoryMode(params.pageType) == 4) {
            // Without a wrapper the refresh stops here, with the cover hidden and the adapter left
            // unchanged.
            val wrapper = storyViewModel.getStoryWrapper(wrappedAweme?.aid) ?: return
            val showStoryAt = object : (Int, Boolean) -> Unit {
                override fun invoke(position: Int, smooth: Boolean) {
                    showStory(position, smooth, false)
                }
            }
            if (wrapper.isReady()) {
                // Once the wrapper has started, the user's saved position wins over the wrapper's
                // initial position.
                val pos = if (wrapper.hasStarted) storyViewModel.getSavedPosition(wrappedAweme) else wrapper.position
                showStoryAt.invoke(pos, false)
            } else {
                // Until the list arrives, the first story's cover is shown, taken from its own
                // video or else from a forwarded item's video.
                val story = wrappedAweme?.storyGroup?.storyList?.firstOrNull()?.story
                if (story != null) {
                    storyImageView?.visibility = View.VISIBLE
                    wrapViewHolder.bindStory(story)
                    val video = story.video
                    if (video != null) {
                        q.a(
                            UrlModelConverter.convert(
                                video.originCover
                            )
                        ).a(storyImageView as k?).b()
                    } else if (story.isForwardAweme && story.forwardItem != null) {
                        val forwardItem = story.forwardItem
                        if (forwardItem.video != null) {
                            q.a(
                                UrlModelConverter.convert(
                                    story.forwardItem?.video?.originCover
                                )
                            )
                                .a(storyImageView as k?).b()
                        }
                    }
                }
                // Each emission pairs a position with an aweme; the cover is hidden when the
                // stream completes or fails.
                loadDisposable = wrapper.observePositionedAweme()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate {
                        storyImageView?.visibility = View.GONE
                    }
                    .subscribe({
                        // Emissions for a different aweme are ignored, which guards against a
                        // wrapper shared with or reused by another binding.
                        if (it.second?.aid == wrappedAweme?.aid) {
                            wrapper.hasStarted = true
                            showStoryAt.invoke(it.first, true)
                            // Passes the field currentPosition, not the position just shown.
                            onTotalCountChange(adapter.count, this.currentPosition)
                        }
                    }, {
                        logDebug("loadProfileStoryList error $it")
                        AppLog.logException(it)
                    }, { logDebug("loadProfileStoryList complete") })
            }
        } else {
            // Any story mode other than 4 uses the list already held by the view model, so it
            // shows the saved page at once.
            adapter.setData(storyViewModel.getStoryList(wrappedAweme))
            showStory(currentPosition, false, false)
            onTotalCountChange(adapter.count, currentPosition)
        }
    }

    /**
     * A holder counts as current when its aweme matches the adapter page at curPos, or when its
     * aid equals curPos as a string; a null holder never matches.
     */
    fun isViewHolderCurrent(curPos: Int, holder: IFeedViewHolder?): Boolean {
        return if (holder != null) {
            if (adapter.getPageAweme(curPos) == holder.getCurrentAweme() || TextUtils.equals(
                    holder.getCurrentAweme()?.aid,
                    curPos.toString()
                )
            ) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    fun updateStoryPosition(position: Int) {
        storyViewModel.savePosition(wrappedAweme, position)
    }

    /**
     * A null aweme returns after the base bind and leaves the previous aweme and listener
     * registration in place.
     */
    override fun bind(aweme: Aweme?, mode: Int) {
        super.bind(aweme, mode)
        aweme ?: return
        this.wrappedAweme = aweme
        storyViewModel.initStoryGroup(wrappedAweme)
        adapter.storyGroupAweme = this.wrappedAweme
        // Clears any leftover play block so that completion can auto-advance for the newly bound
        // group.
        FamiliarServiceHolder.getFamiliarFeedService().setStoryPlayBlocked(false)
        currentViewHolder = null
        storyViewModel.registerStoryListener(wrappedAweme?.aid, storyListener)
    }

    fun onMessageUpdate(msg: String?) {}

    /**
     * Final so that listener removal and load cancellation cannot be skipped by subclasses; the
     * aid must still match the one used in bind.
     */
    final override fun unbind() {
        storyViewModel.unregisterStoryListener(wrappedAweme?.aid, storyListener)
        if (::loadDisposable.isInitialized) {
            loadDisposable.dispose()
        }
    }

    fun setHidden(hidden: Boolean) {}

    fun onRelease() {}

    fun onShow() {}

    fun onHide() {}

    fun onSurfaceChanged(holder: SurfaceInfo?) {}

    fun onStart() {}

    fun onVideoChanged(video: Video?) {}

    fun onPlayerStateUpdate(state: PlayerInfo?) {}

    fun onPlayerEvent(event: PlayerInfo?) {}

    fun onRenderUpdate(event: RenderInfo?) {}

    fun onRenderEvent(event: RenderInfo?) {}

    fun onErrorMessage(msg: String?) {}

    fun onAwemeIdChanged(id: String?) {}

    fun onAwemeUpdated(aweme: Aweme?) {}

    fun onTagChanged(tag: String?) {}

    fun onPlayStateChange(state: PlayStateInfo?) {}

    fun onScrollProgress(progress: Float) {}

    fun onStop() {}

    fun onDestroyView() {}

    fun onPageShown() {}

    fun onPageHidden() {}

    override fun unregisterEventBus() {
        EventBusHelper.unregister(this)
    }

    fun logDebug(msg: String) {
    }

    /**
     * A seek-bar release updates the progress only when the released aweme is the story currently
     * shown.
     */
    @Subscribe
    fun onStopTrackingTouchEvent(event: StopTrackingTouchEvent) {
        if (TextUtils.equals(adapter.getStoryAweme(currentPosition)?.aid, event.aweme?.aid)) {
            val newEvent = StoryEvent("on_progress_update", ProgressUpdate(currentPosition, event.progress.toFloat()))
            dataCenter?.put("key_story_event", newEvent)
        }
    }

    fun onUserVisibleChanged(visible: Boolean) {}

    companion object
}
