/*
 * Plays one local video file through TTVideoEngine on a TextureView, with a cover image and a
 * centered spinner stacked above it. setMediaItem has to run before onCreateView, because the
 * player receives the path only there. show marks the page current and starts playback only when a
 * surface exists and no error is flagged. hide pauses, and release frees the player and the
 * surface when the preview closes.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.bytedance.scene.group.UserVisibleHintGroupScene
import com.meituan.robust.ChangeQuickRedirect
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.gesturelayout.RoundCornerGestureLayout
import com.ss.ttvideoengine.TTVideoEngine

/**
 * One video of the preview: cover and loading until the first frame; plays while it is the
 * shown page, paused otherwise. Dragging it down closes the preview.
 */
class PreviewVideoScene : UserVisibleHintGroupScene(), PreviewScene {
    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    var isPrepared = false
    /**
     * While set, show does not start playback.
     */
    var hasError = false
    /** Play as soon as the surface is there: set while this page is shown. */
    var isCurrentPage = false
    /**
     * Set only when show issues play, cleared by hide.
     */
    var shouldPlay = false
    var videoPath: String? = null
    /**
     * While null, show only marks the page current and does not call play.
     */
    var surface: Surface? = null
    lateinit var player: TTVideoEngine
    var controller: PreviewController? = null
    private var position = 0
    private lateinit var videoView: TextureView
    private lateinit var coverView: ImageView
    private lateinit var loadingView: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = RoundCornerGestureLayout(y())
        layout.setBackgroundColor(Color.BLACK)
        videoView = TextureView(y())
        layout.addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        coverView = ImageView(y())
        layout.addView(coverView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        loadingView = ProgressBar(y())
        layout.addView(loadingView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        layout.setExitListener { controller?.onRelease() }
        player = TTVideoEngine(y(), 0)
        player.setListener(PlayerEventListener(this))
        // Reads videoPath once, here; a path set later through setMediaItem does not reach the
        // player.
        player.setLocalURL(videoPath)
        videoView.surfaceTextureListener = SurfaceListener(this)
        return layout
    }

    fun getVideoView(): View = videoView

    fun getCoverView(): View = coverView

    fun getLoadingView(): View = loadingView

    override fun bind(position: Int, controller: PreviewController) {
        this.position = position
        this.controller = controller
    }

    override fun setMediaItem(item: ChooseMediaItem?) {
        videoPath = item?.path
    }

    override fun show() {
        isCurrentPage = true
        if (surface != null && !hasError) {
            shouldPlay = true
            player.play()
        }
    }

    override fun hide() {
        isCurrentPage = false
        shouldPlay = false
        // hide can run for a page whose view was never created, before player exists; the check
        // avoids reading an uninitialized lateinit.
        if (this::player.isInitialized) {
            player.pause()
        }
    }

    override fun release() {
        if (this::player.isInitialized) {
            player.release()
        }
        // With the surface nulled, a later show no longer calls play.
        surface?.release()
        surface = null
    }
}
