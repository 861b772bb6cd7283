/*
 * Owns a separate player and becomes its listener in onCreate. onViewCreated prepares the
 * constructor's ad without starting it, so the host either calls play or binds another ad with
 * autoPlay set. bindAdVideo replaces adVideo even when the new item has no video, and in that case
 * nothing is prepared. callback is optional; when it is null, its calls are skipped.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.view.View
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.longvideo.LongVideoItem
import com.ss.android.ugc.aweme.player.sdk.api.IPlayer

/**
 * 贴片广告播放器：盖在正片播放器上播放当前广告视频，首帧发 action_video_ad_on_render_first_frame，
 * 每条广告播完交给 callback 决定下一条或结束。
 */
class VideoAdPlayerWidget(private var adVideo: LongVideoItem?, private val playerParams: Any?) : GenericWidget(),
    IPlayer.PlayerListener {
    val player = IPlayer()

    @JvmField
    var adListInfo: String? = null

    @JvmField
    var callback: Callback? = null

    interface Callback {
        fun onAdVideoStart(item: LongVideoItem?)

        fun onAdVideoCompleted(item: LongVideoItem?)
    }

    override fun onCreate() {
        super.onCreate()
        player.setListener(this)
    }

    override fun onViewCreated(view: View?) {
        view?.setBackgroundColor(0xFF000000.toInt())
        bindAdVideo(adVideo, false)
    }

    /** 换成另一条广告视频；autoPlay 为 false 时只准备，等宿主 play() */
    fun bindAdVideo(item: LongVideoItem?, autoPlay: Boolean) {
        adVideo = item
        val video = item?.video ?: return
        containerView?.visibility = View.VISIBLE
        player.prepare(video.playAddr?.uri, video.duration)
        if (autoPlay) {
            player.play()
        }
    }

    fun play() {
        player.play()
    }

    override fun onPreparing() {
    }

    override fun onRenderFirstFrame() {
        dataCenter.put("action_video_ad_on_render_first_frame", adVideo?.currentVideoSeq)
        callback?.onAdVideoStart(adVideo)
    }

    override fun onProgress(percent: Float) {
    }

    override fun onCompleted() {
        // 播放器在回调后会接着循环播放，下一步放到之后执行，由它重新准备或停下播放器
        val finished = adVideo
        containerView?.post { callback?.onAdVideoCompleted(finished) }
    }

    override fun onDestroy() {
        player.stop()
        containerView?.visibility = View.GONE
        super.onDestroy()
    }
}
