/*
 * Performs the tap-to-swap of the big and small previews. It reports the switch and the stay time,
 * then toggles the manager's side flags. It animates the small container up to full size while the
 * big one is hidden, then moves the big one into the small one's old place and rewires gestures,
 * clicks and stacking. It does nothing while avCallPreviewInterface is active.
 */
package com.bytedance.android.xr.business.floatanimation

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.android.xr.log.LogHelper
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.business.event.XrRtcEventHelper

class PreviewSwitchAction(private val manager: AvCallPreviewManager) : (View) -> Unit {
    override fun invoke(currentView: View) {
        if (manager.avCallPreviewInterface.isActive) return

        val currentTime = System.currentTimeMillis()
        val duration = currentTime - manager.lastSwitchTime

        // The reported labels are picked from isRemoteMain before it is toggled below.
        if (!manager.isRemoteMain) {
            XrRtcEventHelper.reportSwitchMainScreen(
                "friend",
                "me",
                if (ScreenConfig.balancedScreenAsDefault) "half" else "friend",
                manager.getCallId()?.toString()
            )
            XrRtcEventHelper.reportStayMainScreen(
                "friend",
                if (ScreenConfig.balancedScreenAsDefault) "half" else "friend",
                manager.getCallId()?.toString(),
                duration
            )
        } else {
            XrRtcEventHelper.reportSwitchMainScreen(
                "me",
                "friend",
                if (ScreenConfig.balancedScreenAsDefault) "half" else "friend",
                manager.getCallId()?.toString()
            )
            XrRtcEventHelper.reportStayMainScreen(
                "me",
                if (ScreenConfig.balancedScreenAsDefault) "half" else "friend",
                manager.getCallId()?.toString(),
                duration
            )
        }
        manager.lastSwitchTime = currentTime

        // Both sides are read before the toggle; after it, getMainLayout returns bigger, which
        // call then stacks on top.
        val bigger = if (manager.isPreviewSwapped) manager.previewContainerOne else manager.previewContainerTwo
        val smaller = if (manager.isPreviewSwapped) manager.previewContainerTwo else manager.previewContainerOne

        // Both views stay disabled until call runs, so further taps on them do not trigger click
        // listeners during the swap.
        smaller.isEnabled = false
        bigger.isEnabled = false
        // 1. 更新 UI 标志与主窗数据
        manager.isPreviewSwapped = !manager.isPreviewSwapped
        manager.isRemoteMain = !manager.isRemoteMain

        // 2. 禁用小窗手势
        smaller.onMoveGestureListener = null

        // Final wiring, run when the animation ends, or at once when the parents differ. release
        // is called only here, after the flags have been toggled.
        val call = {
            bigger.onMoveGestureListener = manager.getGestureListener(bigger)
            manager.avCallPreviewInterface.release()
            bigger.setOnClickListener(manager.debouncedClick)
            smaller.isEnabled = true
            bigger.isEnabled = true
            smaller.setOnClickListener(manager.clickListener)
            manager.updateLayerOrder()
        }

        if (bigger.parent == smaller.parent) {
            // 两个视图的父布局须为 FrameLayout
            bigger.parent as FrameLayout

            // Cubic Bézier easing with control points (0.15, 0.12) and (0, 1).
            val bezierInterpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)

            // 取消正在执行的动画
            bigger.animate().cancel()
            smaller.animate().cancel()

            // 记录小窗初始状态
            val fromScaleX = smaller.scaleX
            val fromScaleY = smaller.scaleY
            val fromTranslationX = smaller.translationX
            val fromTranslationY = smaller.translationY

            smaller.animate()
                .setInterpolator(bezierInterpolator)
                .setDuration(480 * FloatWindowAnimator.unitDuration)
                .apply {
                    scaleX(1f)
                    scaleY(1f)
                    translationY(0f)
                    translationX(0f)
                }
                .withStartAction {
                    // Bigger stays hidden for the whole move and is shown again only after it has
                    // taken the saved transform.
                    bigger.alpha = 0f
                }
                .withEndAction {
                    // 大窗换到小窗原来的位置与大小
                    bigger.scaleX = fromScaleX
                    bigger.scaleY = fromScaleY
                    bigger.translationX = fromTranslationX
                    bigger.translationY = fromTranslationY
                    bigger.alpha = 1f
                    call.invoke()
                }
                .start()
        } else {
            call.invoke()
        }

        LogHelper.i("AvCallPreviewManager", "onMainScreenAndSmallChange bigger View is $bigger ")
    }
}
