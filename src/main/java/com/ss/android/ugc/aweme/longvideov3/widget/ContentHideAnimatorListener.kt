/*
 * Handles the end of a show or hide animation on a BaseLandscapeRightContentWidget panel. Only
 * onAnimationEnd has a body, and Android also calls it after a cancel. So a cancelled hide still
 * collapses the panel and still sends the resume-playback key to the widget's data center.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.Animator
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ContentHideAnimatorListener(private val widget: BaseLandscapeRightContentWidget,
                                  private val isShow: Boolean) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}

    override fun onAnimationEnd(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 135930).isSupported) {
            return
        }
        // This flag is set for both directions, before the steps that run only on hide.
        widget.animationEnded = true
        if (!isShow) {
            widget.contentLayout?.visibility = View.GONE
            // The panel is hidden now, so playback may continue
            widget.dataCenter?.put("action_resume_play_if_pause", null)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationStart(animation: Animator?) {}

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
