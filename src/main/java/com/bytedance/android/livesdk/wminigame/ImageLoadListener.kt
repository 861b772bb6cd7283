/*
 * Passes Fresco controller events on to the game's ImageLoader.ImageLoadCallback. A final image
 * set reports onSuccess, and a failure forwards its throwable, which may be null. Other events
 * keep BaseControllerListener's default handling, and each override returns early when
 * PatchProxy.proxy reports isSupported.
 */
package com.bytedance.android.livesdk.wminigame

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.lanrotec.wgame.ui.ImageLoader
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 单机游戏 - 图片下载回调
 */
class ImageLoadListener(private val callback: ImageLoader.ImageLoadCallback) : BaseControllerListener<ImageInfo?>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null //热修复静态变量
    }

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        if (PatchProxy.proxy(arrayOf<Any?>(id, imageInfo, animatable), this, changeQuickRedirect, false, 40276).isSupported) return
        // imageInfo is not inspected, so any final image counts as success.
        callback.onSuccess()
    }

    override fun onFailure(id: String?, throwable: Throwable?) {
        if (PatchProxy.proxy(arrayOf<Any?>(id, throwable), this, changeQuickRedirect, false, 40277).isSupported) return
        callback.onFailure(throwable)
    }

}
