/*
 * Hides a BaseWindowWidget's window view once its animation ends by setting the view from
 * BaseWindowWidget.getWindowView to GONE. Android also calls onAnimationEnd after a cancel, so a
 * cancelled animation still hides the window.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class WindowHideAnimatorAdapter(private val widget: BaseWindowWidget) :
  AnimatorListenerAdapter() {
  override fun onAnimationEnd(animation: Animator?) {
    if (PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 135941).isSupported) {
      return
    }
    super.onAnimationEnd(animation)
    BaseWindowWidget.getWindowView(widget).visibility = View.GONE
  }

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
  }
}
