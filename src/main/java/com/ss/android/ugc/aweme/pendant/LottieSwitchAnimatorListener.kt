/*
 * Start and end hooks that switch a PendantView between its normal views and lottieView. Hiding
 * (show false) does all its work at start: primaryView and secondaryView go GONE, lottieView
 * appears and plays, and onAnimationComplete fires at once. Showing (show true) does nothing at
 * start and calls onAnimationComplete only when the animator ends.
 */
package com.ss.android.ugc.aweme.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LottieSwitchAnimatorListener(private val pendant: PendantView, private val show: Boolean) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 147079).isSupported) {
            return
        } else {
            if (!show) {
                pendant.primaryView.visibility = View.GONE
                pendant.secondaryView.visibility = View.GONE
                pendant.lottieView.visibility = View.VISIBLE

                // playAnimation is only called when lottieView really is a LottieAnimationView;
                // otherwise the view is just made visible.
                if (pendant.lottieView is LottieAnimationView) {
                    (pendant.lottieView as LottieAnimationView).playAnimation()
                }
                pendant.onAnimationComplete()
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 147080).isSupported) {
            return
        } else {
            super.onAnimationEnd(animation)
            if (show) {
                pendant.onAnimationComplete()
            }
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
