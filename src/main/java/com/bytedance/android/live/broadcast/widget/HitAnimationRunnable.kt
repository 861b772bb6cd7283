/*
 * Plays a hit animation on a KTV anchor widget: when run, it reads the widget's current hit
 * animation view and plays it at the stored integer offset, converted to a float.
 */
package com.bytedance.android.live.broadcast.widget

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HitAnimationRunnable(private val widget: KtvAnchorWidget, private val offset: Int) : Runnable {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 4441).isSupported) {
            return
        }
        // The view is read at run time, not at construction, and a null view ends the run without
        // any effect.
        val hitView = this.widget.hitAnimationView ?: return
        hitView.playHitAnimation(this.offset.toFloat())
    }
}
