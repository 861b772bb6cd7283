/*
 * Holds back the main video until the ad phase ends. Play-info events only fill pendingInfo until
 * a skip, an ad request failure or the end of all ads sets adDone, and each of those events then
 * plays whatever is pending. play announces loading, stops on the forbidden flag and drops any
 * earlier token fetcher. It then either fetches a DRM token or starts at once, and start prepares
 * the player, rebuilds the bitrate table and picks a starting resolution. onDestroy stops the
 * player and clears both request sets.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.view.View
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.feed.model.Video
import com.ss.android.ugc.aweme.longvideov3.DrmTokenFetcher
import com.ss.android.ugc.aweme.longvideov3.LongVideoDrmHelper
import com.ss.android.ugc.aweme.longvideov3.LongVideoInfo
import com.ss.android.ugc.aweme.player.sdk.api.IPlayer
import com.ss.android.ugc.aweme.video.PlayerManager
import com.ss.ttvideoengine.Resolution
import io.reactivex.disposables.CompositeDisposable

/**
 * 长视频播放器：收到 action_long_video_play_info 后播放其中的视频，并把播放器状态发到 DataCenter
 * （action_start_loading / action_video_on_prepare_play → on_render_first_frame / action_on_video_playing，
 * 播完 action_video_on_play_completed）。版权受限（action_is_forbidden）时只显示加载层，不播放。
 * 加密片（带 vid）先取 DRM 播放 token 再播；起播清晰度按网速选，首帧后按网速建议升/降清晰度，并应用所选倍速与清晰度。
 */
class VideoPlayerWidget : GenericWidget(), IPlayer.PlayerListener, DrmTokenFetcher.DrmTokenCallback {
    val player = IPlayer()
    val playerManager = PlayerManager()
    private val disposables = CompositeDisposable()
    private var drmTokenFetcher: DrmTokenFetcher? = null

    /** 贴片广告阶段结束（跳过、请求失败或播完）后才播正片 */
    private var adDone = false
    /**
     * Latest play info, null until the first play-info event; the end of the ad phase and resume
     * both read it.
     */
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
            .observe("action_select_play_speed", this)
            .observe("action_select_resolution", this)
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
                // Worked example: at 60000 ms into a 600000 ms video, a drag of 30 s gives 90000 /
                // 600000 = 0.15. A drag past either end is clamped to 0 or 1.
                disposables.add(playerManager.thumbs(position).subscribeWith(SeekThumbObserver(this, position)))
            }
            "action_select_play_speed" -> player.setSpeed(event.getData<Float>())
            "action_select_resolution" -> disposables.add(playerManager.switchResolution(event.getData<Resolution>())
                .subscribe { dataCenter.put("action_resolution_change_success", it) })
            "action_video_skip_ad", "action_video_ad_request_failed", "action_all_video_ad_on_play_completed" -> {
                adDone = true
                play(pendingInfo)
            }
        }
    }

    private fun play(info: LongVideoInfo?) {
        val video = info?.video ?: return
        dataCenter.put("action_start_loading", null)
        // The flag is read with a default of false, so an unset flag allows playback; loading was
        // already posted, so a blocked video keeps the loading layer.
        if (dataCenter.get("action_is_forbidden", false)) return
        // The previous fetcher's disposables are cleared and the fetcher is dropped, so
        // onTokenReady only ever reads the fetcher made by the latest play call.
        drmTokenFetcher?.disposables?.clear()
        drmTokenFetcher = null
        // A token is fetched only when the video has a videoId and no token yet; otherwise the
        // video starts directly.
        if (video.videoId != null && video.drmTokenAuth == null) {
            drmTokenFetcher = DrmTokenFetcher(info, this).apply { fetch() }
        } else {
            start(video)
        }
    }

    private fun start(video: Video) {
        player.prepare(video.playAddr?.uri, video.duration)
        playerManager.clearBitrates()
        // Each bit rate is matched to the Resolution whose toString(0) equals its definition; a
        // rate with no match is skipped.
        video.bitRates?.forEach { rate ->
            Resolution.values().firstOrNull { it.toString(0) == rate.definition }?.let { playerManager.putBitrate(it, rate.bitRate) }
        }
        // When selectResolution returns null, the manager keeps its current resolution.
        LongVideoDrmHelper.selectResolution(playerManager)?.let { playerManager.resolution = it }
        player.play()
    }

    override fun onTokenReady() {
        drmTokenFetcher?.videoInfo?.video?.let { start(it) }
    }

    override fun onTokenFailed() {
        dataCenter.put("action_show_copyright_restriction", context.getString(R.string.longer_video_loading_error))
    }

    override fun onPreparing() {
        dataCenter.put("action_video_on_prepare_play", null)
    }

    override fun onRenderFirstFrame() {
        dataCenter.put("on_render_first_frame", null)
        dataCenter.put("action_on_video_playing", null)
        // 按此刻网速能带动的清晰度：比当前高就建议切换，比当前低就建议降级
        val current = playerManager.resolution ?: return
        // The comparison follows Resolution's declaration order, so an equal resolution posts
        // nothing. A null current or fit skips both suggestions.
        val fit = LongVideoDrmHelper.selectResolution(playerManager) ?: return
        if (fit > current) {
            dataCenter.put("action_recommend_resolution", fit)
        } else if (fit < current) {
            dataCenter.put("action_downgrade_recommend_resolution", fit)
        }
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
        disposables.clear()
        drmTokenFetcher?.disposables?.clear()
        super.onDestroy()
    }
}
