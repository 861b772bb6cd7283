/*
 * Start and end hooks for the visibility of a PendantView's endView. Showing makes it visible as
 * the animation starts, so it is seen throughout. Hiding waits for the end and leaves it visible
 * if the pendant is expanded.
 */
package com.ss.android.ugc.aweme.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VisibilityAnimatorListener(private val pendant: PendantView, private val show: Boolean) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 147084).isSupported) {
            return
        } else {
            if (show) {
                pendant.endView.visibility = View.VISIBLE
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 147085).isSupported) {
            return
        } else {
            if (!show && !pendant.expanded) {
                // INVISIBLE rather than GONE keeps endView's layout space, so surrounding views do
                // not shift when it is hidden.
                pendant.endView.visibility = View.INVISIBLE
            }
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
