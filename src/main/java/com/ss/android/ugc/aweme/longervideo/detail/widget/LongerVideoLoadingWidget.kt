/*
 * Drives a DmtStatusView that covers the detail page while it loads, shows an error layout with a
 * retry button on failure, and turns a rightward swipe into an exit request. onCreate subscribes
 * to four data-center keys, and onViewCreated builds the loading and error views and shows loading
 * straight away. On "action_loading_start" both completion flags are cleared and loading is shown
 * again. The overlay hides and "action_all_loading_finish" is published only once both the
 * introduction and the comments have reported finishing, in either order. mode 0 picks the primary
 * loading text, and any other value picks the alternate one.
 */
package com.ss.android.ugc.aweme.longervideo.detail.widget

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.ies.dmt.ui.widget.DmtStatusView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.common.click.ClickGuard
import com.ss.android.ugc.aweme.longervideo.detail.view.LongerVideoLoadingView
import kotlin.math.abs

class LongerVideoLoadingWidget(private var mode: Int) : GenericWidget(), Observer<WidgetEvent> {

    /**
     * Both flags are cleared on each loading start. Each one is set by its own finish event, and
     * only both together end loading.
     */
    private var introFinished = false
    private var commentsFinished = false

    /**
     * These hold the raw screen coordinates of the last ACTION_DOWN. They are reset to 0 on
     * ACTION_UP and on each loading start.
     */
    @JvmField
    var touchDownX = 0f
    @JvmField
    var touchDownY = 0f

    private lateinit var statusView: DmtStatusView


    /**
     * This runs after each finish event. For example, if the introduction finishes first, nothing
     * happens; when the comments finish, the overlay is reset, hidden, and the completion is
     * published.
     */
    private fun checkAllLoaded() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 134136).isSupported) {
            return
        }
        if (introFinished && commentsFinished) {
            statusView.reset(true)
            statusView.visibility = View.GONE
            dataCenter?.put("action_all_loading_finish", null)
        }
    }

    override fun onViewCreated(view: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 134134).isSupported) {
            return
        }
        super.onViewCreated(view)
        // The widget's view must be a DmtStatusView. Any other view fails this cast.
        statusView = view as DmtStatusView
        val context = statusView.context
        val loadingView = LongerVideoLoadingView(context)
        // Autoplay is off, so the animation starts only when handleEvent receives
        // "action_loading_start".
        loadingView.setAutoPlaying(false)
        if (mode == 0) {
            loadingView.setContent(R.string.longer_video_loading_content)
        } else {
            loadingView.setContent(R.string.longer_video_loading_content_alt)
        }
        val emptyView = LayoutInflater.from(statusView.context).inflate(R.layout.longer_video_loading_error, null)
        emptyView.findViewById<View>(R.id.retry_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(v),
                        this,
                        changeQuickRedirect,
                        false,
                        134130
                    ).isSupported
                ) {
                    return
                }
                ClickAgent.onClick(v)
                // Retry is posted only when ClickGuard does not block the click.
                if (!ClickGuard.isBlocked(view)) {
                    retry()
                }
            }

        })
        // The loading and error views are registered with the status view here, and later
        // showLoading and showError calls display them.
        statusView.setBuilder(DmtStatusView.Builder.createDefaultBuilder(statusView.context).setLoadingView(loadingView).setErrorView(emptyView))
        statusView.showLoading()
        statusView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                val proxy = PatchProxy.proxy(
                    arrayOf(v, event),
                    this,
                    changeQuickRedirect,
                    false,
                    134131
                )
                if (proxy.isSupported) {
                    return proxy.result as Boolean
                }
                // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this
                // listener, which the move check depends on.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    touchDownX = event.rawX
                    touchDownY = event.rawY
                    return true
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    val moveX = event.rawX - touchDownX
                    // The move counts as a swipe only if it is mostly horizontal and more than 100
                    // px to the right. For example, a down at (100, 500) and a move to (250, 540)
                    // gives 150 against 40, so an exit is posted. Every further move past the
                    // threshold posts it again.
                    if (abs(moveX) > abs(event.rawY - touchDownY)) {
                        if (moveX > 100) {
                            dataCenter.put("action_exit_detail_page", null)
                        }
                    }
                    return true
                } else if (event.action == MotionEvent.ACTION_UP) {
                    touchDownX = 0f
                    touchDownY = 0f
                }

                // All touch events are consumed, so touches do not reach the views under the
                // overlay while it is visible.
                return  true
            }
        })
    }

    private fun retry() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 134135).isSupported) {
            return
        }
        // This widget only announces the retry through the data center, and observers of
        // "action_retry" carry it out.
        dataCenter.put("action_retry", null)
    }

    fun handleEvent(t: WidgetEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 134132).isSupported) {
            return
        }
        when (t?.key ?: return) {
            "action_loading_start" -> {
                introFinished = false
                commentsFinished = false
                touchDownX = 0f
                touchDownY = 0f
                statusView.visibility = View.VISIBLE
                statusView.showLoading()
                // The code expects index 0 to return the LongerVideoLoadingView registered in
                // onViewCreated. The cast fails for any other view.
                val loadingView = statusView.getStatusView(0)
                (loadingView as LongerVideoLoadingView).startLoadingAnimation()
            }
            "action_introduction_loading_finish" -> {
                introFinished = true
                checkAllLoaded()
            }
            "action_comments_loading_finish" -> {
                commentsFinished = true
                checkAllLoaded()
            }
            "action_loading_error" -> {
                // The error view is shown without touching the flags, so any finish events that
                // arrive later can still complete loading through checkAllLoaded.
                statusView.visibility = View.VISIBLE
                statusView.showError(false)
            }
        }
    }

    override fun onChanged(t: WidgetEvent?) {
        handleEvent(t)
    }

    override fun onCreate() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 134133).isSupported) {
            return
        }
        super.onCreate()
        // These four keys are the ones handleEvent reacts to.
        dataCenter?.observe("action_loading_start", this)
        dataCenter?.observe("action_introduction_loading_finish", this)
        dataCenter?.observe("action_comments_loading_finish", this)
        dataCenter?.observe("action_loading_error", this)
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
