/*
 * Animates a frame view sliding vertically into place while its inner content fades in. The
 * transition framework calls captureStartValues and captureEndValues for each view, and only views
 * tagged "frame" get a "top" entry. createAnimator turns a start and end "top" pair into a 200 ms
 * translationY animation, and its update listener drives the alpha of the child with id
 * frame_content. For example, with topOffset 300 the view moves from translationY 300 to 0 while
 * the content's alpha goes from 0 to 1. Every override first asks PatchProxy and returns its
 * result whenever that call reports isSupported.
 */
package com.ss.android.ugc.aweme.longervideo.detail.view

import com.ss.android.ugc.aweme.R
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.transition.Transition
import android.transition.TransitionValues
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 帧进出页面的动画
 */
class FrameSlideTransition(private val topOffset: Int, entering: Boolean) : Transition() {

    // The constructor flag is not consulted; the transition always runs as entering.
    @JvmField
    val isEntering: Boolean = true

    //测试用
    private fun log(msg: String): Int {
        // When PatchProxy reports isSupported, its result replaces the Log.i return value, and
        // nothing is logged.
        val proxy = PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 134056)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        return Log.i("TRAN_TEST", msg)
    }

    override fun captureEndValues(transitionValues: TransitionValues?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(transitionValues),
                this,
                changeQuickRedirect,
                false,
                134053
            ).isSupported
        ) {
            return
        }
        if (transitionValues != null) {
            val view = transitionValues.view
            log("captureEndValues: " + view.javaClass)
            // Only views tagged "frame" get a "top" value. createAnimator animates only views that
            // have it at both ends.
            if (view.tag == "frame") {
                // The hit rect is read only for the log line below and does not feed the stored
                // value.
                val rect = Rect()
                view.getHitRect(rect)
                // The end value is the resting position, so with isEntering true a tagged view
                // ends at translationY 0.
                transitionValues.values["top"] = if (isEntering) 0 else topOffset
                log("end: " + rect.top + " tag is " + view.tag + " w is " + view.width + " alpha: " + view.alpha)
            }
        }
    }

    override fun captureStartValues(transitionValues: TransitionValues?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(transitionValues),
                this,
                changeQuickRedirect,
                false,
                134054
            ).isSupported
        ) {
            return
        }
        if (transitionValues != null) {
            val view = transitionValues.view
            log("captureStartValues: " + view.javaClass)
            if (view.tag == "frame") {
                val rect = Rect()
                view.getHitRect(rect)
                // The start value is the offset, so with isEntering true the view begins topOffset
                // pixels down, for example 300.
                transitionValues.values["top"] = if (isEntering) topOffset else 0
                log("start: " + rect.top + " tag is " + view.tag + " w is " + view.width + " alpha: " + view.alpha)
            }
        }

    }

    override fun createAnimator(
        sceneRoot: ViewGroup?,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(sceneRoot, startValues, endValues),
            this,
            changeQuickRedirect,
            false,
            134055
        )
        if (proxy.isSupported) {
            return proxy.result as Animator?
        }
        // The view gets no animator unless both captures stored an Int "top", which happens only
        // when the view was tagged "frame" in both scenes.
        val fromY = startValues?.values?.get("top") as? Int ?: return null
        val toY = endValues?.values?.get("top") as? Int ?: return null
        val view = startValues?.view!!
        log("createAnimator2: " + view.javaClass + " start:" + fromY + " end:" + toY + " top:" + view.top)
        log("createAnimator2 root: " + sceneRoot!!.javaClass + " start:" + fromY + " end:" + toY + " top:" + sceneRoot.top)
        // The captured numbers are used as translationY, not as layout top, so the view's layout
        // position never changes and only its drawn offset moves.
        val animator = ObjectAnimator.ofFloat(view, "translationY", fromY.toFloat(), toY.toFloat())
        animator.duration = 200
        animator.interpolator = AccelerateDecelerateInterpolator()
        val group = view.findViewById<View>(R.id.frame_content)
        // The content is hidden when the animator is created, so it stays invisible until the
        // first update frame raises its alpha.
        group.alpha = 0f
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 134052).isSupported) {
                    return
                }
                if (animation != null) {
                    // Alpha follows the animator's fraction. At fraction 0.5 the content is half
                    // visible, and it reaches full opacity when the slide ends.
                    var alpha = animation.animatedFraction
                    alpha = if (isEntering) alpha else 1 - alpha
                    group?.alpha = alpha
                }
            }
        })
        return animator
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
