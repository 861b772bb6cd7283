/*
 * Ends a show or hide animation of the LandscapeSelectEpisodeWidget panel. panelAnimationEnded is
 * set in either direction. Only a hide (isShow false) sets the content layout to GONE and puts the
 * resume-playback key with a null value. The start, repeat and cancel callbacks do nothing.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.Animator
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EpisodeHideAnimatorListener(private val widget: LandscapeSelectEpisodeWidget,
    private val isShow: Boolean) : Animator.AnimatorListener {
  override fun onAnimationRepeat(animation: Animator?) {}
  override fun onAnimationEnd(animation: Animator?) {
    if (PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 135999).isSupported) {
      return
    }
    widget.panelAnimationEnded = true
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
