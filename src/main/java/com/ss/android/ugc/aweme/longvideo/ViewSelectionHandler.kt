/*
 * Selection callbacks that act on whatever activity.currentView() returns at call time, setting
 * its isSelected flag on or off; getView returns that same current view.
 */
package com.ss.android.ugc.aweme.longvideo

import android.view.View
import com.ss.android.ugc.aweme.longvideo.LongVideoPlayView.ViewSelectionListener

/**
 * 提供对应的view的选中和解除选中操作
 */
class ViewSelectionHandler(private val activity: LongVideoPlayActivity) : ViewSelectionListener {
    override fun getView(): View {
        return activity.currentView()
    }

    override fun deselect() {
        activity.currentView().isSelected = false
    }

    override fun select() {
        activity.currentView().isSelected = true
    }
}
