/*
 * Builds its whole screen in code: a CoordinatorLayout holds a gesture frame (play view, top and
 * bottom bars, digg animation view) and a full-size sheet driven by CustomBottomSheetBehavior.
 * Helper objects such as ViewSelectionHandler, DoubleClickHandler, SheetStateCallback and
 * AnimatorFinishListener are constructed with this activity, and its public methods expose the
 * player, the bars and the play view. The video comes from the aweme extra and plays through a
 * single IPlayer.
 */
package com.ss.android.ugc.aweme.longvideo

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.ss.android.ugc.aweme.commercialize.egg.model.EggEvent
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.longervideo.player.utils.OrientationDetector
import com.ss.android.ugc.aweme.longvideo.view.CustomBottomSheetBehavior
import com.ss.android.ugc.aweme.longvideo.view.DoubleClickDiggFrameLayout
import com.ss.android.ugc.aweme.longvideo.view.LongVideoDiggAnimationView
import com.ss.android.ugc.aweme.player.sdk.api.IPlayer

/**
 * 旧版长视频播放页：上方播放区（单击暂停/继续播，双击点赞），下方可拖动的底部面板（拖动时渐隐上下栏，
 * 拖到隐藏关闭页面）。extra "aweme"（JSON）。
 */
class LongVideoPlayActivity : AppCompatActivity() {
    interface EggListener {
        fun onEvent(event: EggEvent)
    }

    lateinit var mRootView: DoubleClickDiggFrameLayout
    private lateinit var playView: LongVideoPlayView
    private lateinit var topBarView: View
    private lateinit var bottomBarView: View
    var diggView: LongVideoDiggAnimationView? = null
    var eggTarget: Any? = null
    var eggListener: EggListener? = null
    var rotate: OrientationDetector? = null
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private val player = IPlayer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val coordinator = CoordinatorLayout(this)
        mRootView = DoubleClickDiggFrameLayout(this)
        playView = LongVideoPlayView(this)
        playView.selectionListener = ViewSelectionHandler(this)
        // Added first so that the bars and the digg view added later draw on top of it, since a
        // FrameLayout draws its children in order.
        mRootView.addView(playView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        topBarView = bar("关闭", Gravity.TOP).apply { setOnClickListener { close() } }
        bottomBarView = bar("长视频", Gravity.BOTTOM)
        mRootView.addView(topBarView)
        mRootView.addView(bottomBarView)
        diggView = LongVideoDiggAnimationView(this)
        // A 120 by 120 centred box; plain ints in layout params are pixels, not dp.
        mRootView.addView(diggView, FrameLayout.LayoutParams(120, 120, Gravity.CENTER))
        mRootView.listener = DoubleClickHandler(this)
        coordinator.addView(mRootView, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val sheet = FrameLayout(this).apply { setBackgroundColor(0xFF161823.toInt()) }
        val behavior = CustomBottomSheetBehavior<View>(this, null)
        // Being hideable lets the sheet be dragged fully off-screen. The peek height of 200 is in
        // pixels and is what shows while the sheet is collapsed.
        behavior.isHideable = true
        behavior.peekHeight = 200
        behavior.touchListener = BottomSheetTouchForwarder(this)
        behavior.addBottomSheetCallback(SheetStateCallback(this))
        // The behavior is attached through the layout params, which is where CoordinatorLayout
        // looks for it.
        coordinator.addView(sheet, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            this.behavior = behavior
        })
        bottomSheetBehavior = behavior
        setContentView(coordinator)
        rotate = OrientationDetector(this)
        // Must run after both bars are assigned, because topBarView and bottomBarView are lateinit
        // and would throw if read earlier. The bars start hidden.
        setControllerVisible(false)
        // Posted, so it runs only after the root is attached, later than the rest of onCreate.
        mRootView.post(DeferredShowRunnable(this))
        // Gson returns null for a null string, so a missing extra, or an aweme without a video,
        // skips prepare and play without an error.
        Gson().fromJson(intent.getStringExtra("aweme"), Aweme::class.java)?.video?.let {
            player.prepare(it.playAddr?.uri, it.duration)
            player.play()
        }
        playView.selectionListener?.select()
    }

    /**
     * White text on a translucent black strip, full width, pinned to the top or the bottom by
     * gravity.
     */
    private fun bar(text: String, gravity: Int): TextView = TextView(this).apply {
        this.text = text
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundColor(0x66000000)
        setPadding(24, 24, 24, 24)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity)
    }

    fun playerController(): IPlayer = player

    fun pausePlayback() {
        player.pause()
        setControllerVisible(true)
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden bars take no layout space.
     */
    fun setControllerVisible(visible: Boolean) {
        topBarView.visibility = if (visible) View.VISIBLE else View.GONE
        bottomBarView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun refreshLayout() {
        mRootView.requestLayout()
    }

    fun topBar(): View = topBarView

    fun bottomBar(): View = bottomBarView

    fun currentView(): View = playView

    /** 淡出后关闭；keepOpen 时只淡出 */
    fun close(keepOpen: Boolean = false) {
        // The selection is cleared at once. The 200 ms fade to alpha 0 then runs, and keepOpen
        // goes to its finish listener.
        playView.selectionListener?.deselect()
        mRootView.animate().alpha(0f).setDuration(200).setListener(AnimatorFinishListener(this, keepOpen)).start()
    }

    /**
     * Android calls this only when the activity is declared to handle the change itself, so the
     * activity survives and only a redraw is forced.
     */
    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        PreDrawHelper.forceDraw(this)
    }

    override fun onDestroy() {
        player.stop()
        super.onDestroy()
    }
}
