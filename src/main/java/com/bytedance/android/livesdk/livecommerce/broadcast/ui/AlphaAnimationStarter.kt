/*
 * Fades the promotion list out whenever the observed value changes, then reports the fragment's
 * height ratio to the delivered callback. It stores a 100 ms animator from 1 to 0 with a
 * decelerating curve in the fragment's shared alphaAnimator field. AlphaUpdateListener applies
 * each frame to listContainer, and AlphaEndListener calls back when the fade ends.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class AlphaAnimationStarter(private val fragment: LiveRoomPromotionListFragment) :
  Observer<(Float) -> Unit> {
  override fun onChanged(callback: ((Float) -> Unit)?) {
    // When PatchProxy reports the call as supported, no animator is created or started.
    if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 32974).isSupported) {
      return
    }
    fragment.alphaAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(100)
    fragment.alphaAnimator!!.interpolator = DecelerateInterpolator()
    fragment.alphaAnimator!!.addUpdateListener(AlphaUpdateListener(fragment))
    fragment.alphaAnimator!!.addListener(AlphaEndListener(fragment, callback))
    fragment.alphaAnimator!!.start()
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
