/*
 * Hosts the player surface and its controls. init inflates the layout, wraps the surface in a
 * LongerVideoPlayer and sets itself as that player's controller, and the Controller methods it
 * implements turn pause and resume notices into updateState calls. A tap either toggles the
 * slide-in controls, which hide themselves 3 seconds after showing, or shows the like dialog,
 * which hides the controls while it is up. loadAweme supplies the aweme that the fullscreen button
 * serializes.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.longervideo.player.playtime.PlayTimeResetTask
import com.ss.android.ugc.aweme.longervideo.player.utils.ControllerGestureDetector
import com.ss.android.ugc.aweme.longervideo.player.utils.PlayerUtils

/**
 * 中视频播放器界面：视频、标题栏（返回、全屏）、播放按钮、底部控制栏和进度条。单击显示/隐藏控件（3 秒后自动隐藏），
 * 双击在点击处播放点赞动画并通知宿主 "double_click_like"；加载失败时点错误文案重试。
 */
class VideoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), ControllerGestureDetector.VideoGestureListener, LongerVideoPlayer.Controller {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        const val STATE_IDLE = 0
        const val STATE_PLAYING = 1
        const val STATE_PAUSED = 2
        const val STATE_ERROR = 3
    }

    interface PlayerStateListener {
        fun onLikeAnimationShown()

        fun onLikeAnimationDismissed()
    }

    interface ActionListener {
        fun onAction(action: String)
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity. A chain that ends in any other
     * context gives null, and the fullscreen check treats null as not fullscreen.
     */
    val activity: Activity?
        get() {
            var c = context
            while (c is ContextWrapper && c !is Activity) c = c.baseContext
            return c as? Activity
        }

    var actionListener: ActionListener? = null
    var aweme: Aweme? = null
    /**
     * Only updateState writes this, and the play button's click branches on it.
     */
    var state = STATE_IDLE
        private set
    /**
     * showControls and hideControls both check this, so a repeated call does not replay the
     * animators.
     */
    var controlsShown = false
        private set
    var likeShowing = false
        private set
    val player: LongerVideoPlayer
    private val controllerAnimators by lazy { BottomControllerFactory(this).invoke() }
    private val progressAnimators by lazy { ProgressBarFactory(this).invoke() }
    /**
     * Posted 3000 ms after each showControls. Both show and hide remove it first, so at most one
     * auto-hide is pending.
     */
    private val hideControlsTask = HideControlsRunnable(this)
    private val likeListener = object : PlayerStateListener {
        // Hiding here also cancels any pending auto-hide.
        override fun onLikeAnimationShown() {
            likeShowing = true
            hideControls()
        }

        override fun onLikeAnimationDismissed() {
            likeShowing = false
        }
    }
    val likeDialog by lazy { LikeAnimationDialog(context).also { it.listener = likeListener } }

    init {
        LayoutInflater.from(context).inflate(R.layout.longer_video_player_view, this)
        // Must come after the inflate, which provides the surface view.
        player = LongerVideoPlayer(findViewById(R.id.longer_video_surface))
        player.controller = this
        findViewById<View>(R.id.iv_exit).setOnClickListener(ExitClickListener(this))
        findViewById<View>(R.id.tv_load_error).setOnClickListener(RetryClickListener(this))
        // When playing, a click pauses; when paused, it resumes; when idle or in error, it
        // restarts. Only the idle case sets STATE_PLAYING right away.
        findViewById<View>(R.id.iv_play).setOnClickListener {
            when (state) {
                STATE_PLAYING -> player.pause(true)
                STATE_PAUSED -> player.resume()
                else -> {
                    player.restart()
                    if (state == STATE_IDLE) updateState(STATE_PLAYING)
                }
            }
        }
        findViewById<View>(R.id.iv_fullscreen).setOnClickListener {
            // Does nothing inside FullScreenActivity. Otherwise it pauses and opens that activity
            // with the aweme as JSON and the engine's current position.
            if (!PlayerUtils.isFullScreenActivity(activity)) {
                player.pause(false)
                context.startActivity(Intent(context, FullScreenActivity::class.java).putExtra("aweme", Gson().toJson(aweme))
                    .putExtra("position", player.engine.currentPosition))
            }
        }
        ControllerGestureDetector(context, this, this)
    }

    /**
     * Example: an aweme whose video or playAddr is null ends in STATE_ERROR with the error text
     * shown, and player.load is not called. An aweme with a playAddr is loaded and marked playing.
     * Either way the error text is hidden and the play time is reset first.
     */
    fun loadAweme(aweme: Aweme) {
        this.aweme = aweme
        findViewById<View>(R.id.tv_load_error).visibility = View.GONE
        PlayTimeResetTask.run()
        val video = aweme.video
        if (video?.playAddr == null) {
            updateState(STATE_ERROR)
            return
        }
        player.load(video)
        updateState(STATE_PLAYING)
    }

    /**
     * Apart from the button's selected look, only IDLE and ERROR do anything: IDLE stops the
     * player and hides the controls, and ERROR shows the error text. Only loadAweme hides the
     * error text again.
     */
    fun updateState(state: Int) {
        this.state = state
        findViewById<View>(R.id.iv_play).isSelected = state == STATE_PLAYING
        when (state) {
            STATE_IDLE -> {
                player.stop()
                hideControls()
            }
            STATE_ERROR -> findViewById<View>(R.id.tv_load_error).visibility = View.VISIBLE
        }
    }

    /**
     * The timer restarts even when the controls are already up. Example: keep-paused notices at 0
     * s and 2 s leave a single hide due at 5 s, and the animators run only once.
     */
    fun showControls() {
        removeCallbacks(hideControlsTask)
        postDelayed(hideControlsTask, 3000)
        if (controlsShown) return
        controlsShown = true
        controllerAnimators.showBottomAnimator.start()
        controllerAnimators.showTitleAnimator.start()
        controllerAnimators.showPlayAnimator.start()
        progressAnimators.showAnimator.start()
    }

    fun hideControls() {
        removeCallbacks(hideControlsTask)
        if (!controlsShown) return
        controlsShown = false
        controllerAnimators.hideBottomAnimator.start()
        controllerAnimators.hideTitleAnimator.start()
        controllerAnimators.hidePlayAnimator.start()
        progressAnimators.hideAnimator.start()
    }

    override fun pause() {
        player.engine.pause()
    }

    override fun notifyPaused() {
        updateState(STATE_PAUSED)
    }

    override fun notifyKeepPaused() {
        updateState(STATE_PAUSED)
        showControls()
    }

    override fun notifyResumed() {
        updateState(STATE_PLAYING)
    }

    override fun onSingleTapConfirmed2(e: MotionEvent) {
        if (controlsShown) hideControls() else showControls()
    }

    /**
     * Shows the dialog at the tap's raw screen point and reports double_click_like to
     * actionListener if one is set.
     */
    override fun onDoubleTap2(e: MotionEvent) {
        likeDialog.showAt(e.rawX, e.rawY)
        actionListener?.onAction("double_click_like")
    }

    override fun onDown2(e: MotionEvent) {
    }

    // 这个播放器界面没有拖动进度、音量和亮度的控件，滑动不处理
    override fun onProgressScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) {
    }

    override fun onBrightnessScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) {
    }

    override fun onVolumeScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) {
    }

    override fun onScrollEnd(event: MotionEvent) {
    }
}
