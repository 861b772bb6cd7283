/*
 * Listens to the call-controls animation. With expanded false, the beauty and effects rows are
 * shown when the animation starts; with expanded true, they are hidden when it ends. Every end
 * flips activity.cameraOff and makes the cancel, effects and beauty buttons clickable again, so
 * the camera flag follows the animation rather than the click.
 */
package com.soltanor.android.rtc.ui

import com.bytedance.android.xr.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.android.xr.common.DimenUtils

class ControlsAnimationListener constructor(
    private val activity: AVCallActivity,
    private val expanded: Boolean
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator?) {
        if (!expanded) {
            DimenUtils.show(activity.findViewById<RelativeLayout>(R.id.rl_beauty))
            DimenUtils.show(activity.findViewById<RelativeLayout>(R.id.rl_effects))
        }
    }

    override fun onAnimationEnd(animation: Animator?) {
        activity.cameraOff = !activity.cameraOff
        activity.findViewById<AppCompatTextView>(R.id.tvCancel).isClickable = true
        activity.findViewById<AppCompatTextView>(R.id.effects).isClickable = true
        activity.findViewById<AppCompatTextView>(R.id.beauty).isClickable = true


        if (expanded) {
            DimenUtils.hide(activity.findViewById<RelativeLayout>(R.id.rl_beauty))
            DimenUtils.hide(activity.findViewById<RelativeLayout>(R.id.rl_effects))
        }
    }
}
