/*
 * Wraps an IPlayer engine bound to a KeepSurfaceTextureView. It tracks play time through
 * PlayTimeTracker and reports pauses and resumes to an optional Controller. load prepares the
 * engine and plays at once, or waits for the surface through a listener; pause and resume defer
 * the same way. keepPause remembers a user pause, so host activities can decide in onResume
 * whether to resume. restart and stop both stop the engine and record the time played.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.os.Handler
import android.os.Looper
import com.ss.android.ugc.aweme.feed.model.Video
import com.ss.android.ugc.aweme.longervideo.player.playtime.PlayTimeTracker
import com.ss.android.ugc.aweme.player.sdk.api.IPlayer
import com.ss.android.ugc.playerkit.videoview.KeepSurfaceTextureView

/**
 * 中视频播放器：在 videoView 的 surface 上播放。surface 还没好时，播放/续播/重播/暂停挂一个一次性的
 * SurfaceListener，等 surface 出来再执行。
 */
class LongerVideoPlayer(val videoView: KeepSurfaceTextureView) {
    companion object {
        @JvmStatic
        fun setPauseState(state: Int) {
            // Writes the process-wide StateLog value, which every player instance shares.
            StateLog.state = state
        }
    }

    /** 最近一次暂停的来源：1 直接暂停，2 等 surface 后暂停，3 等 surface 后保持暂停 */
    object StateLog {
        @JvmField
        var state = 0
    }

    /** 播放器界面：真正暂停引擎并更新播放/暂停状态 */
    interface Controller {
        fun pause()

        fun notifyPaused()

        fun notifyKeepPaused()

        fun notifyResumed()
    }

    val handler = Handler(Looper.getMainLooper())
    val engine = IPlayer()
    var controller: Controller? = null
    /**
     * Set to true when a pause has to wait for the surface.
     */
    var waitingForSurface = false
    private var keepPause = false
    private var video: Video? = null

    fun shouldKeepPause(): Boolean = keepPause

    val isPlaying: Boolean
        get() = engine.isPlaying

    fun load(video: Video) {
        this.video = video
        // A new load clears any earlier user pause, so the new video is not held paused.
        keepPause = false
        engine.prepare(video.playAddr?.uri, video.duration)
        if (videoView.isAvailable) startPlay() else videoView.addListener(RestartListener(this))
    }

    fun startPlay() {
        // Protects against calls made before any load.
        if (video == null) return
        engine.play()
        PlayTimeTracker.tracker.start()
    }

    fun onPlayResumed() {
        controller?.notifyResumed()
    }

    /** keep：用户主动暂停，surface 重建后也保持暂停 */
    fun pause(keep: Boolean) {
        // Stored first, so shouldKeepPause answers correctly even when the visible pause is
        // deferred.
        keepPause = keep
        controller?.pause()
        // Play time is recorded even when the visible pause has to wait for the surface.
        PlayTimeTracker.tracker.record()
        // Without a surface, notifying the controller and setting state 1 are left to the
        // listener, which is chosen by keep.
        if (!videoView.isAvailable) {
            waitingForSurface = true
            videoView.addListener(if (keep) PauseState3Listener(this) else PauseState2Listener(this))
            return
        }
        // Example: onStop calls pause(false) while a surface exists, which calls notifyPaused and
        // logs state 1. A later onResume sees keepPause false and resumes.
        if (keep) controller?.notifyKeepPaused() else controller?.notifyPaused()
        setPauseState(1)
    }

    fun resume() {
        // Clears a user pause, so a later onStop and onResume pair resumes normally.
        keepPause = false
        if (videoView.isAvailable) {
            startPlay()
            onPlayResumed()
        } else {
            videoView.addListener(ResumeListener(this))
        }
    }

    fun restart() {
        // Does nothing if no video was ever loaded. Otherwise it stops the engine, records time
        // and loads the same video again through load.
        val current = video ?: return
        engine.stop()
        PlayTimeTracker.tracker.record()
        load(current)
    }

    fun stop() {
        engine.stop()
        PlayTimeTracker.tracker.record()
        // Only stop reports; pause and restart just record.
        PlayTimeTracker.tracker.report()
    }
}
