/*
 * Implements the game's ImageLoader with FrescoImageBuilder. The request's fields are turned one
 * by one into builder settings, and the image is then loaded into the request's target view. The
 * one-argument load passes on a null callback. A callback that is given gets wrapped in
 * ImageLoadListener.
 */
package com.bytedance.android.livesdk.wminigame

import android.widget.ImageView
import com.bytedance.android.live.core.utils.fresco.FrescoImageBuilder
import com.lanrotec.wgame.ui.ImageLoader
import com.lanrotec.wgame.ui.ImageRequest2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 单机游戏 - 图片下载器
 */
class WgameImageLoader : ImageLoader {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null //热修复静态变量
    }

    override fun load(request: ImageRequest2?) {
        if (PatchProxy.proxy(arrayOf<Any?>(request), this, changeQuickRedirect, false, 40279).isSupported) return
        load(request, null)
    }

    override fun load(request: ImageRequest2?, callback: ImageLoader.ImageLoadCallback?) {
        if (PatchProxy.proxy(arrayOf<Any?>(request, callback), this, changeQuickRedirect, false, 40278).isSupported) return
        // A null request or a missing target view ends the call with nothing loaded.
        if (request == null) return
        val imageView = request.targetView ?: return
        val frescoBuilder = FrescoImageBuilder.create(imageView.context).setScaleType(
                when {
                    request.centerCrop -> ImageView.ScaleType.CENTER_CROP
                    request.centerInside -> ImageView.ScaleType.CENTER_INSIDE
                    request.fitXY -> ImageView.ScaleType.FIT_XY
                    else -> ImageView.ScaleType.CENTER_CROP
                }
        )
        // Only one source is set, checked in order: non-blank url, file, uri, positive resId. If
        // none matches, no source is set.
        when {
            request.url.isNullOrBlank().not() -> frescoBuilder.setUrl(request.url)
            request.file != null -> frescoBuilder.setFile(request.file)
            request.uri != null -> frescoBuilder.setUri(request.uri)
            request.resId > 0 -> frescoBuilder.resId(request.resId)
        }
        // Both sides must be positive, so 200 by 0 skips resizing.
        if (request.width > 0 && request.height > 0) {
            frescoBuilder.resize(request.width, request.height)
        }
        if (request.placeholderResId > 0) {
            frescoBuilder.setPlaceholderRes(request.placeholderResId)
        }
        // When both are present, the placeholder drawable is set after the resource placeholder.
        if (request.placeholder != null) {
            frescoBuilder.setPlaceholder(request.placeholder)
        }
        if (request.failureResId > 0) {
            frescoBuilder.setFailureRes(request.failureResId)
        }
        if (callback != null) {
            frescoBuilder.setControllerListener2(ImageLoadListener(callback))
        }
        frescoBuilder.into(request.targetView)
    }

}
