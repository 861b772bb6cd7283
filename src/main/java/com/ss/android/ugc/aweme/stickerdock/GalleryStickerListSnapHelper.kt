/*
 * Snaps a flung sticker list to one item. Only horizontal fling speed is damped, and a fling that
 * lands on the last item is steered back to the second-to-last unless the last reported selection
 * is already near the end. The scroll listener added in attachToRecyclerView reports the snapped
 * adapter position whenever scrolling goes idle and stores it in selectedPosition, which
 * findTargetSnapPosition reads on the next fling. Each method returns early when its patch
 * redirect handles the call.
 */
package com.ss.android.ugc.aweme.stickerdock

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GalleryStickerListSnapHelper : LinearSnapHelper() {

    private var recyclerView: RecyclerView? = null
    /**
     * Position last reported through onPositionChanged; it is -1 until the first idle snap.
     */
    private var selectedPosition = -1
    /**
     * Refreshed from the adapter on each fling. While no adapter is set it stays Int.MAX_VALUE, so
     * the last-item check never matches.
     */
    var itemCount = Int.MAX_VALUE
    val positionDivisor = 3

    var onPositionChanged: ((position: Int) -> Unit)? = null

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        @JvmField
        var scrollListenerPatchRedirect: ChangeQuickRedirect? = null
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (PatchProxy.proxy(arrayOf(recyclerView, newState), this, scrollListenerPatchRedirect, false, 188233).isSupported) {
                return
            }
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (PatchProxy.proxy(arrayOf(), this@GalleryStickerListSnapHelper, patchRedirect, false, 188236).isSupported) {
                    return
                }
                val position = getScrollPosition()
                // This runs on every idle state, even when the snapped position is unchanged.
                // NO_POSITION, from a missing layout manager or snap view, is ignored.
                if (position != RecyclerView.NO_POSITION) {
                    onPositionChanged?.invoke(position)
                    selectedPosition = position
                }
            }
        }
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        if (PatchProxy.proxy(arrayOf(recyclerView),this, patchRedirect, false, 188235).isSupported) {
            return
        }
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        this.recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
        val result = PatchProxy.proxy(arrayOf(layoutManager, velocityX, velocityY),this, patchRedirect, false, 188234)
        if (result.isSupported) {
            return result.result as Int
        }

        // Example: a velocityX of 3000 reaches LinearSnapHelper as 1000, so the target is
        // estimated from a third of the horizontal speed. The vertical speed is passed unchanged.
        val previousPosition = super.findTargetSnapPosition(layoutManager, velocityX / positionDivisor, velocityY)
        if (recyclerView?.adapter != null) {
            itemCount = recyclerView?.adapter!!.itemCount
        }
        // Example: with 10 items and selectedPosition 4, a fling targeting 9 returns 8. If
        // selectedPosition is 8 or 9, it returns 9.
        return if (previousPosition == itemCount - 1 && selectedPosition != itemCount - 2 && selectedPosition != itemCount - 1)
            itemCount - 2
        else
            previousPosition

    }

    private fun getScrollPosition(): Int {
        val result = PatchProxy.proxy(arrayOf(),this, patchRedirect, false, 188237)
        if (result.isSupported) {
            return result.result as Int
        }

        var position = RecyclerView.NO_POSITION
        val layoutManager = recyclerView?.layoutManager
        layoutManager?.let {
            val snapView = findSnapView(it)
            if (snapView != null)
                position = it.getPosition(snapView)
        }
        return position
    }
}
