/*
 * Fills its switcher slots with plain TextViews. setWords replaces the word list, resets mCursor
 * and restarts the timer through schedule, which runs advanceRunnable at once and, while words
 * exist, posts scheduleRunnable interval ms later.
 */
package com.ss.android.ugc.aweme.discover.hotspot

import android.content.Context
import android.util.AttributeSet
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.lifecycle.Lifecycle

/**
 * 热点词轮播：页面可见时每隔 interval 换下一个词。
 */
class HotSpotTextSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextSwitcher(context, attrs) {

    class HotSpotWord(val word: String?)

    var mList: MutableList<HotSpotWord> = ArrayList()
    var lifecycle: Lifecycle? = null
    var paused = false
    var index = 0
    var mCursor = 0
    var currentItem: HotSpotWord? = null
    /**
     * Delay between words in milliseconds.
     */
    var interval = 3000L
    var onItemChangedListener: ((HotSpotWord?) -> Unit)? = null

    private val advanceRunnable = AdvanceRunnable(this)
    private val scheduleRunnable = ScheduleRunnable(this)

    init {
        setFactory { TextView(context) }
    }

    fun setWords(words: List<String>) {
        mList = words.map { HotSpotWord(it) }.toMutableList()
        mCursor = 0
        // Drops a pending tick so the old timer does not run alongside the new one.
        removeCallbacks(scheduleRunnable)
        schedule()
    }

    fun onItemChanged() {
        onItemChangedListener?.invoke(currentItem)
    }

    /** Shows the next word now and plans the one after. */
    fun schedule() {
        advanceRunnable.run()
        // With no words only the immediate advance runs and nothing is posted.
        if (mList.isNotEmpty()) {
            postDelayed(scheduleRunnable, interval)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the pending tick so nothing fires while detached.
        removeCallbacks(scheduleRunnable)
    }
}
