/*
 * Declares how to show an Aweme's video overlay inside a parent view, how to read the current
 * Aweme and how to hide the overlay.
 */
package com.ss.android.ugc.aweme.commerce.sdk.player

import android.view.View
import android.view.ViewGroup
import com.ss.android.ugc.aweme.feed.model.Aweme

/** 商品视频浮层：在 wrapperView 大小的区域里播放 aweme 的视频 */
interface CommerceOverlayController {
    fun show(parent: ViewGroup, wrapperView: View, aweme: Aweme): CommerceOverlay

    fun getCurrentAweme(): Aweme?

    fun hide()
}
