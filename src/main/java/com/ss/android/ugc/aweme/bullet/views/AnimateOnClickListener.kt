/*
 * On click, when the config's animateOnClick is set, animates an AnimatedSheetView toward the
 * config's targetX, targetY and targetAlpha. The run lasts 200 ms and ends in a
 * ClickAnimationEndListener, which passes the sheet's shownState to endCallback.
 */
package com.ss.android.ugc.aweme.bullet.views

import android.view.View
import android.view.ViewPropertyAnimator
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AnimateOnClickListener internal constructor(private val sheet: AnimatedSheetView) : View.OnClickListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 59736).isSupported) {
            return
        }
        ClickAgent.onClick(view)
        if (sheet.config.animateOnClick) {
            if (!PatchProxy.proxy(arrayOf(), sheet, AnimatedSheetView.patchRedirect, false, 59738).isSupported) {
                val animator: ViewPropertyAnimator = sheet.animate()
                val target = sheet.animateTo(animator, sheet.config.targetX, sheet.config.targetY, sheet.config.targetAlpha)
                target.setDuration(200L)
                // A view's ViewPropertyAnimator is reused by later animate() calls and keeps its
                // listener, so ClickAnimationEndListener removes itself when it ends.
                target.setListener(ClickAnimationEndListener(target, sheet))
                target.start()
            }
        }
    }
}
