/*
 * Posted by enterAverageMode when it runs with ignoreCorner. It animates previewContainerOne from
 * its current size to the given layout size with the final flag true, and shows the guide from the
 * completion callback.
 */
package com.bytedance.android.xr.business.floatanimation

import android.widget.RelativeLayout

class RegionTwoLayoutRunnable(
    private val manager: AvCallPreviewManager,
    private val layoutParams: RelativeLayout.LayoutParams,
    private val expand: Boolean
) : Runnable {
    override fun run() {
        FloatWindowAnimator.animateVideoView(
            manager.previewContainerOne,
            layoutParams.width,
            layoutParams.height,
            expand,
            manager.previewContainerOne.width.toFloat(),
            manager.previewContainerOne.height.toFloat(),
            true
        ){
            manager.setGuideVisible(true)
        }
    }
}
