/*
 * Update listener that moves offsetView horizontally from start by a fraction of range.
 */
package com.ss.android.ugc.aweme.pendant

import android.animation.ValueAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.Ref

class OffsetAddUpdateListener(
	private val pendant: PendantView,
	private val start: Ref.FloatRef,
	private val range: Ref.FloatRef
) : ValueAnimator.AnimatorUpdateListener {
	/**
	 * start and range are FloatRef holders read on every frame, so changes to their elements take
	 * effect mid-animation. With start 10, range 50 and value 0.4, translationX becomes 30.
	 */
	override fun onAnimationUpdate(animation: ValueAnimator) {
		if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 147078).isSupported) {
			return
		} else {
			pendant.offsetView.translationX = start.element + range.element * (animation.animatedValue as Float)
		}
	}

	companion object {
		@JvmField
		var quickRedirect: ChangeQuickRedirect? = null
	}
}
