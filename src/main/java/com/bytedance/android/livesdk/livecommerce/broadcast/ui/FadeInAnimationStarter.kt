/*
 * Fades the promotion list back in on each observed signal. It stores a new 100 ms animator from 0
 * to 1 with an accelerating curve in fragment.alphaAnimator, and FadeInUpdateListener applies its
 * values to listContainer. No end listener is attached, so nothing is called back.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class FadeInAnimationStarter(private val fragment: LiveRoomPromotionListFragment) :
  Observer<Void> {

  override fun onChanged(aVoid: Void?) {
    if (PatchProxy.proxy(arrayOf<Any?>(aVoid), this, changeQuickRedirect, false, 32976).isSupported) {
      return
    }
    fragment.alphaAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(100)
    fragment.alphaAnimator!!.interpolator = AccelerateInterpolator()
    fragment.alphaAnimator!!.addUpdateListener(FadeInUpdateListener(fragment))
    fragment.alphaAnimator!!.start()
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
