/*
 * Ends a collapse on an ExpandableCardView. It hides the card and detail containers, clears the
 * card background and resets the animating flag, unless PatchProxy handles the call.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CollapseEndListener(private val card: ExpandableCardView) : AnimatorListenerAdapter() {

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}

	override fun onAnimationEnd(animation: Animator) {
		if (PatchProxy.proxy(arrayOf(animation), this,
						changeQuickRedirect, false, 88976).isSupported) {
			return
		}

		card.mLltCardContainer?.visibility = View.GONE
		card.mLltDetailContainer?.visibility = View.GONE
		// 0x00000000 has zero alpha, so the card background becomes fully transparent.
		card.setBackgroundColor(0x00000000)
		card.animating = false
	}
}
