/*
 * Shows an image post inside a story feed and passes the story behaviour to a
 * StoryInnerImageItemDelegate created in bind. Each override lets a Robust patch handle the call
 * when supported. Otherwise it calls the parent first and then the delegate: onShow registers and
 * syncs it, onPositionChanged updates the current aweme, and onHide removes its data-center
 * observers. getAweme and getStoryType answer from the delegate, which gives the viewModel's aweme
 * and type 10. Nothing here may touch the delegate before bind.
 */
package com.ss.android.ugc.aweme.feed.viewholder

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ugc.aweme.feed.adapter.AdapterParams
import com.ss.android.ugc.aweme.feed.adapter.FeedImageViewHolder
import com.ss.android.ugc.aweme.feed.model.Aweme

class StoryInnerImageViewHolder(val params: AdapterParams) : FeedImageViewHolder(params) {

    /**
     * lateinit, so reading it before bind throws UninitializedPropertyAccessException; each bind
     * swaps in a new delegate.
     */
    private lateinit var mStoryItemDelegate: BaseStoryItemDelegate

    fun getAweme(): Aweme? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            107191
        )
        if (result.isSupported) {
            return result.result as Aweme?
        }
        return mStoryItemDelegate.getAweme()
    }

    override fun bind(params: AdapterParams) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(params),
                this,
                changeQuickRedirect,
                false,
                107193
            ).isSupported
        ) {
            return
        }
        super.bind(params)
        // Passes this holder so the delegate can read its dataCenter and bound aweme.
        mStoryItemDelegate = StoryInnerImageItemDelegate.newInstance(this, params)
    }

    fun getStoryType(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            107194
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
                107192
            ).isSupported
        ) {
            return
        }
        super.onPositionChanged(position)
        mStoryItemDelegate.onPositionChanged(position)
    }

    override fun onHide() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 107195).isSupported) {
            return
        }
        super.onHide()
        // Pairs with onShow: the observers registered there are removed here, so data-center keys
        // stop reaching the delegate while the holder is hidden.
        mStoryItemDelegate.unregisterObservers()
    }

    override fun onShow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 107190).isSupported) {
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
