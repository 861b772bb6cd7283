/*
 * Has no content of its own, only a selection listener. The old play activity calls select when it
 * is created and deselect when it closes.
 */
package com.ss.android.ugc.aweme.longvideo

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/** 长视频播放区（旧版页面）：被选中时通过 selectionListener 标记当前视图 */
class LongVideoPlayView(context: Context) : FrameLayout(context) {
    interface ViewSelectionListener {
        fun getView(): View

        fun select()

        fun deselect()
    }

    var selectionListener: ViewSelectionListener? = null
}
