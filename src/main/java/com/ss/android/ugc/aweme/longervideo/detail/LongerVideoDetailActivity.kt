/*
 * Builds the longer-video detail page around one DataCenter. A status view hosts the loading
 * widget, and a hidden player and an optional bottom bar sit above it; all of them talk through
 * named actions. onCreate registers every observer first and then puts action_loading_start, which
 * starts two network loads whose results come back as finish or error actions. When
 * action_all_loading_finish arrives, the player is shown. onResume, onStop and onDestroy then keep
 * playback in step with visibility and release the requests, widgets and player.
 */
package com.ss.android.ugc.aweme.longervideo.detail

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.longervideo.detail.widget.BottomBarWidget
import android.view.ViewGroup
import com.google.gson.Gson
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.longervideo.player.VideoPlayerView
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.bytedance.ies.dmt.ui.widget.DmtStatusView
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter
import com.ss.android.ugc.aweme.base.api.BaseResponse
import com.ss.android.ugc.aweme.comment.api.CommentApi
import com.ss.android.ugc.aweme.feed.api.FeedApi
import com.ss.android.ugc.aweme.longervideo.detail.widget.LongerVideoLoadingWidget
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 中视频详情页：页面的 DataCenter 和覆盖全页的加载层。简介与评论各自加载完后发
 * action_introduction_loading_finish / action_comments_loading_finish；extra "loading_mode" 选加载文案。
 */
class LongerVideoDetailActivity : AppCompatActivity() {
    /**
     * The loading widget and the bottom bar receive this same instance in their load calls.
     */
    val dataCenter: DataCenter = DataCenter.create()

    private lateinit var loadingWidget: LongerVideoLoadingWidget

    lateinit var playerView: VideoPlayerView

    private var bottomBarWidget: BottomBarWidget? = null

    /**
     * Holds both loading requests so that onDestroy can cancel them and no result reaches a
     * destroyed page.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val statusView = DmtStatusView(this)
        setContentView(statusView)
        // A missing loading_mode extra falls back to 0.
        loadingWidget = LongerVideoLoadingWidget(intent.getIntExtra("loading_mode", 0))
        loadingWidget.load(this, dataCenter, statusView)
        dataCenter.observe("action_exit_detail_page") { finish() }
        // Retry puts the current action_loading_start value again, so the loading observer runs
        // again with the same aweme and sends both requests again.
        dataCenter.observe("action_retry") { dataCenter.put("action_loading_start", dataCenter.get("action_loading_start")) }
        // 播放器在加载层之上，全部加载完才出现并播放 extra "aweme"（JSON）；页面已离开屏幕时停在开头，回来（onResume）再播
        playerView = VideoPlayerView(this)
        // Starts GONE and is added after the status view, so it covers the loading layer once it
        // is shown.
        playerView.visibility = View.GONE
        addContentView(playerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        playerView.actionListener = object : VideoPlayerView.ActionListener {
            override fun onAction(action: String) {
                // Other action names are ignored. click_icon leaves the page through the
                // action_exit_detail_page observer registered above.
                when (action) {
                    "click_icon" -> dataCenter.put("action_exit_detail_page", null)
                    "double_click_like" -> dataCenter.put("action_double_click_like", null)
                }
            }
        }
        // Gson returns null for a missing extra. In that case no bottom bar is added, and the
        // finish observer never shows the player.
        val aweme = Gson().fromJson(intent.getStringExtra("aweme"), Aweme::class.java)
        if (aweme != null) {
            // Inflated without a parent, then attached at the bottom with full width and wrapped
            // height.
            val bar = layoutInflater.inflate(R.layout.longer_video_bottom_bar, null)
            addContentView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            bottomBarWidget = BottomBarWidget(aweme).also { it.load(this, dataCenter, bar) }
        }
        dataCenter.observe("action_all_loading_finish") {
            if (aweme != null) {
                playerView.visibility = View.VISIBLE
                playerView.loadAweme(aweme)
                // Handles loading that finishes while the page is off screen. If the player is
                // already playing, it is paused without the keep flag, so onResume resumes it.
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && playerView.state == VideoPlayerView.STATE_PLAYING) playerView.player.pause(false)
            }
        }
        // 简介（视频详情）与评论（首屏）各自从接口加载，完成或失败时通知加载层
        dataCenter.observe("action_loading_start") { event ->
            val aid = (event.getData<Pair<Aweme?, *>>()?.first)?.aid ?: return@observe
            // Reached only when there is an aid. A null pair, aweme or aid returns from the
            // observer above before any request starts.
            loadPart(FeedApi.API.fetchAwemeDetail(aid), "action_introduction_loading_finish")
            loadPart(CommentApi.API.fetchCommentList(aid, 0, 20), "action_comments_loading_finish")
        }
        // Put after every observe call, so the loading observer is already registered when this
        // triggers the first load. The pair's second value is always null here.
        dataCenter.put("action_loading_start", Pair(aweme, null))
    }

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread. status_code
     * 0 puts finishAction; any other code, or a thrown error, puts action_loading_error.
     */
    private fun loadPart(request: Observable<out BaseResponse>, finishAction: String) {
        disposables.add(request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dataCenter.put(if (it.status_code == 0) finishAction else "action_loading_error", null)
            }, { dataCenter.put("action_loading_error", null) }))
    }

    /** 从全屏或后台回来接着播；用户自己暂停的（keep pause）保持暂停 */
    override fun onResume() {
        super.onResume()
        // Works with onStop. pause(false) there leaves shouldKeepPause false, so playback resumes
        // here; a pause made with keep true stays paused.
        if (playerView.state == VideoPlayerView.STATE_PAUSED && !playerView.player.shouldKeepPause()) playerView.player.resume()
    }

    /** 离开屏幕（如回到桌面）时暂停，不算用户暂停 */
    override fun onStop() {
        super.onStop()
        if (playerView.state == VideoPlayerView.STATE_PLAYING) playerView.player.pause(false)
    }

    override fun onDestroy() {
        // Disposed first, so a late response cannot put actions into widgets that are being torn
        // down.
        disposables.dispose()
        loadingWidget.onDestroy()
        // stop also records and reports play time through PlayTimeTracker.
        playerView.player.stop()
        bottomBarWidget?.onDestroy()
        super.onDestroy()
    }
}
