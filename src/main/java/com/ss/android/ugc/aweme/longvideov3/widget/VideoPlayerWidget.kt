package com.ss.android.ugc.aweme.longvideov3.widget

import android.view.View
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.longvideov3.LongVideoInfo
import com.ss.android.ugc.aweme.player.sdk.api.IPlayer
import com.ss.android.ugc.aweme.video.PlayerManager
import io.reactivex.disposables.CompositeDisposable

/**
 * 长视频播放器：收到 action_long_video_play_info 后播放其中的视频，并把播放器状态发到 DataCenter
 * （action_start_loading / action_video_on_prepare_play → on_render_first_frame / action_on_video_playing，
 * 播完 action_video_on_play_completed）。版权受限（action_is_forbidden）时只显示加载层，不播放。
 */
class VideoPlayerWidget : GenericWidget(), IPlayer.PlayerListener {
    val player = IPlayer()
    val playerManager = PlayerManager()
    private val thumbs = CompositeDisposable()

    /** 贴片广告阶段结束（跳过、请求失败或播完）后才播正片 */
    private var adDone = false
    private var pendingInfo: LongVideoInfo? = null

    override fun onCreate() {
        super.onCreate()
        player.setListener(this)
        dataCenter.observe("action_long_video_play_info", this)
            .observe("action_video_skip_ad", this)
            .observe("action_video_ad_request_failed", this)
            .observe("action_all_video_ad_on_play_completed", this)
            .observe("action_seek_thumb_request", this)
            .observe("action_pause_play", this)
            .observe("action_resume_play_if_pause", this)
    }

    override fun onChanged(event: WidgetEvent?) {
        when (event?.key) {
            "action_long_video_play_info" -> {
                pendingInfo = event.getData<LongVideoInfo>()
                if (adDone) play(pendingInfo)
            }
            "action_pause_play" -> player.pause()
            "action_resume_play_if_pause" -> if (adDone && pendingInfo?.video != null && !player.isPlaying) player.play()
            "action_seek_thumb_request" -> {
                // 拖动偏移（秒）换成在片长中的位置，向引擎要该处的缩略图
                val position = ((player.currentPosition + event.getData<Int>() * 1000L).toFloat() / player.duration).coerceIn(0f, 1f)
                thumbs.add(playerManager.thumbs(position).subscribeWith(SeekThumbObserver(this, position)))
            }
            "action_video_skip_ad", "action_video_ad_request_failed", "action_all_video_ad_on_play_completed" -> {
                adDone = true
                play(pendingInfo)
            }
        }
    }

    private fun play(info: LongVideoInfo?) {
        val video = info?.video ?: return
        dataCenter.put("action_start_loading", null)
        if (dataCenter.get("action_is_forbidden", false)) return
        player.prepare(video.playAddr?.uri, video.duration)
        player.play()
    }

    override fun onPreparing() {
        dataCenter.put("action_video_on_prepare_play", null)
    }

    override fun onRenderFirstFrame() {
        dataCenter.put("on_render_first_frame", null)
        dataCenter.put("action_on_video_playing", null)
    }

    override fun onProgress(percent: Float) {
    }

    override fun onCompleted() {
        dataCenter.put("action_video_on_play_completed", null)
    }

    override fun bindView(view: View?) {
        view?.setBackgroundColor(0xFF000000.toInt())
    }

    override fun onDestroy() {
        player.stop()
        thumbs.clear()
        super.onDestroy()
    }
}
