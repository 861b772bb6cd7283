/*
 * Start hook that, when show is true, brings back primaryView, restarts the capsule if
 * capsuleActive is set, and hides lottieView. With show false it does nothing.
 */
package com.ss.android.ugc.aweme.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ShowViewAnimatorListener(private val pendant: PendantView, private val show: Boolean) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 147082).isSupported) {
            return
        } else {
            // The views are switched at start, so the animation runs over the restored layout. No
            // end hook is defined.
            if (show) {
                pendant.primaryView.visibility = View.VISIBLE
                if (pendant.capsuleActive) {
                    pendant.restartCapsule()
                }
                pendant.lottieView.visibility = View.GONE
            }
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
