/*
 * Refreshes the activity's layout, then on Lollipop and later fires the decor view's pre-draw
 * listeners once, discarding any exception they throw.
 */
package com.ss.android.ugc.aweme.longvideo

import android.os.Build

object PreDrawHelper {
    @JvmStatic
    fun forceDraw(activity: LongVideoPlayActivity) {
        activity.refreshLayout()

        // 主动分发一次 onPreDraw，其中抛出的异常直接忽略
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            runCatching {
                activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            }
        }
    }
}
