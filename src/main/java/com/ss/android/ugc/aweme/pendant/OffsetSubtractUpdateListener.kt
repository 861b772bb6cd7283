/*
 * Update listener that moves offsetView horizontally from start in the negative direction by a
 * fraction of range.
 */
package com.ss.android.ugc.aweme.pendant

import android.animation.ValueAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.Ref

class OffsetSubtractUpdateListener(
	private val pendant: PendantView,
	private val start: Ref.FloatRef, private val range: Ref.FloatRef
) : ValueAnimator.AnimatorUpdateListener {
	/**
	 * Both refs are read on every frame. With start 60, range 50 and value 0.4, translationX
	 * becomes 40; at value 1 it reaches 10.
	 */
	override fun onAnimationUpdate(animation: ValueAnimator) {
		if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 147081).isSupported) {
			return
		} else {
			pendant.offsetView.translationX = start.element - (animation.animatedValue as Float) * range.element
		}
	}

	companion object {
		@JvmField
		var quickRedirect: ChangeQuickRedirect? = null
	}
}
