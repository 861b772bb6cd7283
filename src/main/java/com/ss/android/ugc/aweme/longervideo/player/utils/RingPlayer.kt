/*
 * Converts dp to pixels through the context's display, so the 48 dp and 44 dp slide distances give
 * different pixel values on screens of different density.
 */
package com.ss.android.ugc.aweme.longervideo.player.utils

import android.content.Context
import com.bytedance.common.utility.UIUtils

/**
 * 播放器控件动画用到的尺寸：底部控制栏、标题栏滑入滑出的距离
 */
object RingPlayer {
    fun dp2px(context: Context, dp: Int): Float = UIUtils.dip2Px(context, dp.toFloat())

    fun bottomControllerOffset(context: Context): Float = dp2px(context, 48)

    fun titleBarOffset(context: Context): Float = dp2px(context, 44)
}
