/*
 * Starts an Aweme's video once the overlay's texture surface exists, and stops it for good when
 * the overlay is replaced or hidden. onAttached plays at once if the surface is ready. Otherwise
 * it registers a one-shot surface listener that plays when the surface arrives. Both paths go
 * through play, which checks the shared stopped flag, so a surface that arrives after stop never
 * starts playback.
 */
package com.ss.android.ugc.aweme.commerce.sdk.player

import android.view.View
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.video.PlayerManager
import com.ss.android.ugc.playerkit.videoview.KeepSurfaceTextureView
import com.ss.android.ugc.playerkit.videoview.SurfaceListener

/**
 * 浮层视频：浮层挂上窗口后在 textureView 的 surface 上播放 aweme 的视频；被替换或隐藏时停下。
 * mute、enterFrom、startIndex、playMode 随播放请求一起记下。
 */
class OverlayVideoHelper(
    private val playManager: PlayerManager,
    val aweme: Aweme,
    val size: OverlaySize,
    private val textureView: KeepSurfaceTextureView,
    private val container: View,
    val scene: Int,
    val mute: Boolean,
    val enterFrom: String,
    val startIndex: Int,
    val playMode: Int
) {
    /**
     * Set once and never cleared, so a stopped helper cannot be restarted.
     */
    private var stopped = false

    private val surfaceListener = object : SurfaceListener {
        override fun onSurfaceAvailable(width: Int, height: Int) {
            // Removes itself first, so later surface callbacks do not start a second play.
            textureView.removeListener(this)
            play()
        }

        override fun onSurfaceUpdated(texture: android.graphics.SurfaceTexture) {
        }

        override fun onSurfaceDestroyed() {
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
        }
    }

    private fun play() {
        // Without a video nothing happens, and the container keeps its current visibility.
        val video = aweme.video ?: return
        if (stopped) return
        container.visibility = View.VISIBLE
        playManager.play(video.playAddr?.uri, video.duration)
    }

    fun onAttached() {
        if (textureView.isAvailable) play() else textureView.addListener(surfaceListener)
    }

    fun onReplaced() {
        stop()
    }

    fun onHidden() {
        stop()
    }

    private fun stop() {
        stopped = true
        textureView.removeListener(surfaceListener)
        playManager.stop()
        container.visibility = View.GONE
    }
}
