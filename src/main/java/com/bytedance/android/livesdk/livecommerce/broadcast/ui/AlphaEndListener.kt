/*
 * Runs when the fade-out started by AlphaAnimationStarter ends and passes
 * fragment.getHeightRatio() to the stored callback; a null callback means nothing is reported.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class AlphaEndListener(private val fragment: LiveRoomPromotionListFragment,
    private val callback: ((Float) -> Unit)?) : AnimatorListenerAdapter() {

  override fun onAnimationEnd(animation: Animator) {
    if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 32973).isSupported) {
      return
    }
    super.onAnimationEnd(animation)
    // The ratio is read at the moment the animation ends, not when it started.
    callback?.invoke(fragment.getHeightRatio())
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
