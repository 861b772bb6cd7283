/*
 * Times each scroll session with uptime stamps, calling the wrapped tracker's a() once when a
 * session starts and b() once when it ends. Sessions follow the scroll states of a bound
 * RecyclerView or PagerView, or are opened by scheduleStop. An idle state calls stop() and then
 * reset(), so the next scroll can start a fresh session.
 */
package com.ss.android.ugc.aweme.utils

import android.os.SystemClock
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ss.android.ugc.aweme.base.utils.ThreadUtils
import com.ss.android.ugc.aweme.common.widget.PagerView
import com.ss.android.ugc.aweme.feed.monitor.FeedMonitor

/**
 * 滚动时启动 tracer，滚动静止时停止并重置
 */
class PlayTimeTracker(val type: String, enabled: Boolean = false) :
    FeedScrollListener {
    val enabled: Boolean = enabled

    private val tracker = com.bytedance.apm.m.b.b(type)

    private var startTime = 0L
    private var stopTime = 0L
    /**
     * Does nothing while a session is open; if a stop time is still recorded, the new start time
     * is kept but a() is not called.
     */
    private fun start() {
        if (startTime > 0L) {
            return
        }
        startTime = SystemClock.uptimeMillis()
        if (startTime > 0 && stopTime > 0 && stopTime <= startTime) {
            return
        }
        tracker.a()
    }

    /**
     * Run after stop(); clearing both stamps lets start() and stop() act again.
     */
    fun reset() {
        startTime = 0L
        stopTime = 0L
    }

    /**
     * Records only the first stop; b() runs only if a start was recorded.
     */
    fun stop() {
        if (stopTime > 0L) {
            return
        }
        stopTime = SystemClock.uptimeMillis()
        if (startTime <= 0L) {
            return
        }
        tracker.b()
    }

    /**
     * Starts at once and posts stop() after the delay, which is 5000 ms by default.
     */
    fun scheduleStop(delay: Long = 5 * 1000L) {
        start()
        ThreadUtils.postDelayed(FunctionRunnable(::stop), delay)
    }

    override fun bindRecyclerView(recyclerView: RecyclerView?) {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    stop()
                    reset()
                } else {
                    resume()
                }
            }
        })
    }

    fun bindViewPager(vp: PagerView?) {
        vp?.addPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    stop()
                    reset()
                } else {
                    resume()
                }
            }
        })
    }

    /**
     * Skipped entirely when the feed monitor reports itself disabled.
     */
    fun resume() {
        if (FeedMonitor.companion.getInstance().disabled) {
            return
        }
        start()
    }

    companion object
}
