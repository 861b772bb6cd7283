/*
 * Full-screen player page. onCreate loads the aweme into a VideoPlayerView and seeks its engine to
 * the position passed in. onResume and onStop pause and resume playback as the page becomes hidden
 * or visible, and finish reports exit_from back to the caller.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.ss.android.ugc.aweme.feed.model.Aweme

/**
 * 中视频全屏播放：extra "aweme"（JSON），从 extra "position"（毫秒，小窗播到的位置）接着播。关闭时把关闭方式 exit_from 作为结果带回。
 */
class FullScreenActivity : AppCompatActivity() {
    /**
     * Stays empty unless onBackPressed sets it to "back" before finishing. Whatever it holds is
     * what finish returns.
     */
    var exitFrom = ""
    lateinit var playerView: VideoPlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerView = VideoPlayerView(this)
        setContentView(playerView)
        Gson().fromJson(intent.getStringExtra("aweme"), Aweme::class.java)?.let { playerView.loadAweme(it) }
        // The Long millisecond value is converted to Int for seekTo. A missing extra seeks to 0.
        playerView.player.engine.seekTo(intent.getLongExtra("position", 0).toInt())
    }

    /** 从后台回来接着播；用户自己暂停的（keep pause）保持暂停 */
    override fun onResume() {
        super.onResume()
        if (playerView.state == VideoPlayerView.STATE_PAUSED && !playerView.player.shouldKeepPause()) playerView.player.resume()
    }

    /** 离开屏幕（如回到桌面）时暂停，不算用户暂停 */
    override fun onStop() {
        super.onStop()
        if (playerView.state == VideoPlayerView.STATE_PLAYING) playerView.player.pause(false)
    }

    override fun onBackPressed() {
        exitFrom = "back"
        // Set before the super call, because the default back handling finishes the activity and
        // finish must already see "back".
        super.onBackPressed()
    }

    override fun finish() {
        // setResult must run before super.finish for the caller to receive the result. Every
        // finish returns RESULT_OK.
        setResult(RESULT_OK, Intent().putExtra("exit_from", exitFrom))
        super.finish()
    }

    override fun onDestroy() {
        // Stopping the player also records and reports play time.
        playerView.player.stop()
        super.onDestroy()
    }
}
