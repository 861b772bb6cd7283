/*
 * Bottom-sheet touch hook that passes every intercepted event on to the activity's root view
 * through dispatchTouch, without using the parent or child it is given.
 */
package com.ss.android.ugc.aweme.longvideo

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ss.android.ugc.aweme.longvideo.view.CustomBottomSheetBehavior.BottomSheetTouchListener

/**
 * 把触摸事件转发给根布局
 */
class BottomSheetTouchForwarder(private val activity: LongVideoPlayActivity) :
    BottomSheetTouchListener {
    override fun onInterceptTouch(
        parent: CoordinatorLayout,
        child: View,
        event: MotionEvent
    ) {
        activity.mRootView.dispatchTouch(event)
    }
}
