/*
 * Copies each animated value from the fade-out animator onto listContainer's alpha, taking the
 * list from 1 (opaque) to 0 (invisible) over the animation.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.animation.ValueAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class AlphaUpdateListener(private val fragment: LiveRoomPromotionListFragment) :
  ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 32972).isSupported) {
      return
    }
    val animatedValue = animation.animatedValue
    if (animatedValue is Float) {
      // listContainer must be non-null on every frame, or the !! throws.
      fragment.listContainer!!.alpha = animatedValue
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
