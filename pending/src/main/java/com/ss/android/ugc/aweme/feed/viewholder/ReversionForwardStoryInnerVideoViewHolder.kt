/*
 * Plays a forwarded video inside a story feed and hands the story-specific work to a delegate
 * built in bind. Each lifecycle override first lets a Robust patch take the call, where a
 * supported PatchProxy result ends it. Otherwise it runs the parent's behaviour and then forwards
 * to the delegate: onShow starts it, onPositionChanged updates it, onHide unregisters its
 * observers, and onPlayCompleted becomes a story event. The delegate is lateinit, so bind must run
 * before any other method here that reads it.
 */
package com.ss.android.ugc.aweme.feed.viewholder

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ugc.aweme.feed.adapter.AdapterParams
import com.ss.android.ugc.aweme.feed.adapter.ForwardFeedReversionVideoViewHolder
import com.ss.android.ugc.aweme.feed.event.StoryEvent
import com.ss.android.ugc.aweme.feed.model.Aweme

class ReversionForwardStoryInnerVideoViewHolder(val params: AdapterParams) :
    ForwardFeedReversionVideoViewHolder(params) {

    /**
     * Set only in bind, and each bind replaces it with a fresh delegate; reading it before the
     * first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var mStoryItemDelegate: BaseStoryItemDelegate

    /**
     * Answers with the delegate's aweme rather than the parent's bound one, unless a patch
     * supplies the result.
     */
    fun getAweme(): Aweme? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 107149)
        if (result.isSupported) {
            return result.result as Aweme?
        }
        return mStoryItemDelegate.getAweme()
    }

    /**
     * Always false, so videos in this holder report that they cannot be seeked.
     */
    fun isSeekable(): Boolean {
        return false
    }

    override fun bind(params: AdapterParams) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(params),
                this,
                changeQuickRedirect,
                false,
                107151
            ).isSupported
        ) {
            return
        }
        super.bind(params)
        // Built after super.bind, so the delegate is created against a holder that has already
        // bound its params.
        mStoryItemDelegate = StoryInnerVideoItemDelegate.newInstance(this, params)
    }

    override fun onHide() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 107154).isSupported) {
            return
        }
        super.onHide()
        mStoryItemDelegate.unregisterObservers()
    }

    override fun onPlayCompleted(storyWrappedAwemeId: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(storyWrappedAwemeId),
                this,
                changeQuickRedirect,
                false,
                107153
            ).isSupported
        ) {
            return
        }
        super.onPlayCompleted(storyWrappedAwemeId)
        // The id passed in becomes the event's payload, so a null id yields an on_play_completed
        // event with null data.
        val event = StoryEvent("on_play_completed", storyWrappedAwemeId)
        mStoryItemDelegate.postEvent(event)
    }

    fun getStoryType(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            107152
        )
        if (result.isSupported) {
            return result.result as Int
        }
        return mStoryItemDelegate.getStoryType()
    }

    override fun onPositionChanged(position: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(position),
                this,
                changeQuickRedirect,
                false,
                107150
            ).isSupported
        ) {
            return
        }
        super.onPositionChanged(position)
        mStoryItemDelegate.onPositionChanged(position)
    }

    override fun onShow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 107148).isSupported) {
            return
        }
        super.onShow()
        mStoryItemDelegate.onShow()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
