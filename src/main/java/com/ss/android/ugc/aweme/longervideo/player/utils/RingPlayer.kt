package com.ss.android.ugc.aweme.longervideo.player.utils

import android.content.Context
import android.util.TypedValue

/**
 * 播放器控件动画用到的尺寸：底部控制栏、标题栏滑入滑出的距离
 */
object RingPlayer {
    fun dp2px(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    fun bottomControllerOffset(context: Context): Float = dp2px(context, 48)

    fun titleBarOffset(context: Context): Float = dp2px(context, 44)
}
