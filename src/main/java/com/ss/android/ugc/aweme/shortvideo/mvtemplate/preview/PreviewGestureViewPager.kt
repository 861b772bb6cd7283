/*
 * A ViewPager that remembers where each touch started and compares it with where the finger lifts,
 * to report edge swipes through EdgeSwipeCallback. dispatchTouchEvent records the ACTION_DOWN x
 * into lastTouchX before onTouchEvent reads it on ACTION_UP, so the two methods share that field
 * in that order. The callback stays silent until setGestureCallback is called.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 在第一页向右滑动或最后一页向左滑动超过阈值时回调，并吞掉ViewPager处理触摸时抛出的IllegalArgumentException
 */
class PreviewGestureViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * This is the minimum horizontal distance in pixels that counts as an edge swipe, computed
     * once at construction.
     */
    private var touchSlop: Float = com.ss.android.ttve.utils.b.b(
        context, 10f
    )

    /**
     * Records the ACTION_DOWN x position before the event reaches children or onTouchEvent, so the
     * start point is known even when a child consumes the down event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(ev),
            this,
            redirect,
            false,
            177865
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = ev.x
        }
        try {
            return super.dispatchTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            return false
        }
    }

    /**
     * -1f marks "no start recorded"; onTouchEvent then takes the first ACTION_MOVE position
     * instead.
     */
    private var lastTouchX = -1f

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(ev),
            this,
            redirect,
            false,
            177867
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A null event gives x = 0f and matches no branch below.
        val x = ev?.x ?: 0f
        when (ev?.action) {
            MotionEvent.ACTION_MOVE -> {
                if (lastTouchX == -1f) {
                    lastTouchX = x
                }
            }
            MotionEvent.ACTION_UP -> {
                val count = adapter?.count ?: 0
                // With touchSlop 10, on page 0, a touch that goes down at x 100 and up at x 150
                // moves 50 > 10, so it reports onEdgeSwipe(true). On the last of 5 pages
                // (currentItem 4), down at 300 and up at 200 reports onEdgeSwipe(false). With an
                // empty adapter, count - 1 is -1, so only the first branch can fire.
                if (currentItem == 0 && x - lastTouchX > touchSlop) {
                    callback?.onEdgeSwipe(true)
                } else if (currentItem == count - 1 && lastTouchX - x > touchSlop) {
                    callback?.onEdgeSwipe(false)
                }
            }
        }
        // The edge callback has already run by this point, so it fires even if super.onTouchEvent
        // throws.
        try {
            return super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            return false
        }
    }

    /**
     * This stays null until setGestureCallback is called, and the safe calls above skip reporting
     * until then.
     */
    private var callback: EdgeSwipeCallback? = null

    fun setGestureCallback(callback: EdgeSwipeCallback) {
        if (PatchProxy.proxy(
                arrayOf(callback),
                this,
                redirect,
                false,
                177869
            ).isSupported
        ) {
            return
        }
        this.callback = callback
    }

    interface EdgeSwipeCallback {
        fun onEdgeSwipe(start: Boolean)
    }

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }
}
