/*
 * Applies each frame of the fade-in animator to listContainer's alpha, moving it from 0 to 1; the
 * body matches AlphaUpdateListener, and only the animator it is attached to differs.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.animation.ValueAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class FadeInUpdateListener(private val fragment: LiveRoomPromotionListFragment) :
  ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 32975).isSupported) {
      return
    }
    val animatedValue = animation.animatedValue
    if (animatedValue is Float) {
      // listContainer must be non-null for every frame, or the !! throws.
      fragment.listContainer!!.alpha = animatedValue
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
