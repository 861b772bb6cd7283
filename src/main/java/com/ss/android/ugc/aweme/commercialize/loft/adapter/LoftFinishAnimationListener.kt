/*
 * Finishes the adapter's activity when an animation ends, unless it was created with keepActivity
 * set to true.
 */
package com.ss.android.ugc.aweme.commercialize.loft.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LoftFinishAnimationListener(
    private val adapter: LoftCardAdapter,
    private val keepActivity: Boolean
) : AnimatorListenerAdapter() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.proxy(arrayOf<Any>(animation), this, patchRedirect, false, 73534).isSupported) {
            return
        }
        super.onAnimationEnd(animation)
        // activity is read through a safe call, so a null activity means the animation simply ends
        // and nothing is finished.
        if (!keepActivity) {
            adapter.activity?.finish()
        }
    }
}
