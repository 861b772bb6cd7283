/*
 * Drives the top and bottom bars and the activity from the bottom sheet. The top bar fades over
 * the first 0.15 of slide offset and the bottom bar over the rest. Dragging in landscape snaps the
 * sheet back to collapsed, and a hidden sheet finishes the activity.
 */
package com.ss.android.ugc.aweme.longvideo

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs

/**
 * bottomsheet对应的动画逻辑
 */
class SheetStateCallback(private val activity: LongVideoPlayActivity) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        if (slideOffset.isNaN()) {
            activity.bottomBar().alpha = 1f
            activity.topBar().alpha = 1f
        } else {
            // abs makes negative offsets fade the bars the same way positive ones do.
            val ratio = abs(slideOffset)

            // 滑动 0-0.15 之间 top bar 渐隐
            if (ratio > 0f && ratio < 0.15f) {
                // For example, ratio 0.075 gives alpha 0.5.
                activity.topBar().alpha = 1 - ratio / 0.15f
            }


            // 滑动超过 0.15 后 bottom bar 渐隐
            if (ratio > 0.15f) {
                // Ratio 0.575 gives 1 - 0.425/0.85 = 0.5, and ratio 1 gives 0; at exactly 0 or
                // 0.15 neither bar's alpha changes.
                activity.bottomBar().alpha = 1 - (ratio - 0.15f) / 0.85f
            }

        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_DRAGGING -> {
                // 开始拖动时，如果是横屏就收回到折叠状态
                if (activity.rotate?.isLandscape == true) {
                    activity.bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
                }
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                activity.finish()
            }
            else -> { /* no op */
            }
        }
    }
}
