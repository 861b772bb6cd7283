/*
 * Sets a BaseWindowWidget's window view to GONE when its animation ends, whether it finished or
 * was cancelled. The start, repeat and cancel callbacks keep AnimatorListenerAdapter's empty
 * defaults.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class WindowHideAnimatorListener(private val widget: BaseWindowWidget) :
  AnimatorListenerAdapter() {
  override fun onAnimationEnd(animation: Animator?) {
    if (PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 135940).isSupported) {
      return
    }
    BaseWindowWidget.getWindowView(widget).visibility = View.GONE
  }

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
  }
}
