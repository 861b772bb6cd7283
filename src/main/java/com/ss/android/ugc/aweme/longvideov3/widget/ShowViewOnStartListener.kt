/*
 * Animator listener that makes its view VISIBLE as the animation starts, so a view hidden
 * beforehand appears when the animation begins. End and cancel leave it unchanged.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Unlike HideViewListener, the view here is non-null, so it must exist when the listener is built.
 */
class ShowViewOnStartListener internal constructor(private val view: View) : AnimatorListenerAdapter() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationStart(animation: Animator) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 136438).isSupported) {
            return
        }
        super.onAnimationStart(animation)
        view.visibility = View.VISIBLE
    }
}
