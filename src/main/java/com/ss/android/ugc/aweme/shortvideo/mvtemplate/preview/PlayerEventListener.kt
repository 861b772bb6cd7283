/*
 * Handles TTVideoEngine callbacks for one PreviewVideoScene by setting its flags and views. An
 * error sets hasError. Preparation sets isPrepared, pauses the player on a page that is not
 * current, and sizes the video view to the video's aspect ratio. The first rendered frame hides
 * the cover and loading views. Each handler first offers the call to PatchProxy and returns early
 * when isSupported is true.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import android.view.View
import com.bytedance.common.utility.UIUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.Error

class PlayerEventListener(private val scene: PreviewVideoScene) : VideoEngineAdapter() {
    override fun onError(e: Error?) {
        if (PatchProxy.proxy(
                arrayOf(e),
                this,
                redirect,
                false,
                177932
            ).isSupported
        ) {
            return
        }
        super.onError(e)
        // This is set after super.onError, whose VideoEngineAdapter body is empty.
        scene.hasError = true
    }

    override fun onPrepared(p0: TTVideoEngine?) {
        if (PatchProxy.proxy(
                arrayOf(p0),
                this,
                redirect,
                false,
                177933
            ).isSupported
        ) {
            return
        }
        scene.isPrepared = true
        // Preparation can finish on a page that is not selected, so the player is paused here to
        // keep that page from playing off-screen.
        if (!scene.isCurrentPage) {
            scene.player.pause()
        }
        val videoWidth: Int = scene.player.videoWidth
        val videoHeight: Int = scene.player.videoHeight
        // 按视频宽高比把视频视图缩放到屏幕内
        if (!PatchProxy.proxy(
                arrayOf(videoWidth, videoHeight),
                scene,
                PreviewVideoScene.redirect,
                false,
                177976
            ).isSupported && videoWidth > 0 && videoHeight > 0) {
            // For a 1080x1920 screen and a 1920x1080 video, result = 1080*1080/1920 = 607.5, so
            // the view becomes 1080x607. For a 720x1600 video, result = 2400 >= 1920, so the width
            // becomes 1920*720/1600 = 864 and the height stays 1920. The positive-size check above
            // prevents division by zero.
            var height = UIUtils.getScreenHeight(scene.y())
            var width = UIUtils.getScreenWidth(scene.y())
            val widthF = UIUtils.getScreenWidth(scene.y()).toFloat()
            val heightF = videoHeight.toFloat()
            val videoWidthF = videoWidth.toFloat()
            val result = (widthF * heightF / videoWidthF)
            val screenHeight = height.toFloat()
            if (result >= screenHeight) {
                width = (screenHeight * videoWidthF / heightF).toInt()
            } else {
                height = result.toInt()
            }
            UIUtils.updateLayout(scene.getVideoView(), width, height)
        }
    }

    override fun onRenderStart(p0: TTVideoEngine?) {
        if (PatchProxy.proxy(
                arrayOf(p0),
                this,
                redirect,
                false,
                177931
            ).isSupported
        ) {
            return
        }
        super.onRenderStart(p0)
        // Both overlays are hidden only once frames actually render, not when preparation
        // finishes.
        scene.getCoverView().visibility = View.GONE
        scene.getLoadingView().visibility = View.GONE
    }

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }
}
