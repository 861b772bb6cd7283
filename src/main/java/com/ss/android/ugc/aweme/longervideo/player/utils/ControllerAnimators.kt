/*
 * Builds, on first use, six animators from XML animator resources that show and hide a bottom
 * controller, a play view and a title bar. Each lazy property inflates its resource through
 * loadAnimator, which targets the set at one of the three constructor views, then attaches a
 * listener that prepares the view at start and restores it at end. Show animators place the view
 * at an offset and make it visible before the XML animation runs; hide animators set it GONE and
 * reset translation and alpha when they finish, so the next show starts from a known state. Each
 * non-empty method and initializer first asks PatchProxy whether a replacement is supported and,
 * if so, returns that result instead.
 */
package com.ss.android.ugc.aweme.longervideo.player.utils

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R

/**
 * The context defaults to the title bar's context and is used both to inflate the resources and to
 * compute the RingPlayer offsets.
 */
class ControllerAnimators(
    val controllerView: ConstraintLayout,
    val titleBar: LinearLayout,
    val playView: View,
    val context: Context = titleBar.context
) {
    companion object {
        /**
         * Static and shared by every instance; passed to every PatchProxy.proxy call in this class
         * and its listeners.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Lazy means the set and its listener are created once per instance, so repeated start() calls
     * reuse one set and never stack listeners.
     */
    val showBottomAnimator by lazy {
        val patch = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 134751)
        // A supported patch result is returned and cached by lazy in place of the inflated set,
        // and no listener is attached to it.
        if (patch.isSupported) {
            return@lazy patch.result as Animator
        }
        loadAnimator(context, R.animator.bottom_controller_show, controllerView).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator?) {
                    val patch =
                        PatchProxy.proxy(arrayOf<Any?>(animator), this, quickRedirect, false, 134750)
                    if (patch.isSupported) {
                        return
                    }
                    // Pins the controller to its laid-out position when the set ends, whatever
                    // translation the XML left behind.
                    controllerView.translationY = 0f
                }

                override fun onAnimationCancel(animator: Animator?) = Unit

                override fun onAnimationStart(animator: Animator?) {
                    val patch =
                        PatchProxy.proxy(arrayOf<Any?>(animator), this, quickRedirect, false, 134749)
                    if (patch.isSupported) {
                        return
                    }
                    // Moves the controller down before it becomes visible, so the animation begins
                    // below rest; with an offset of 40 px it starts at translationY 40.
                    controllerView.translationY = RingPlayer.bottomControllerOffset(context)
                    controllerView.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animator: Animator?) = Unit
            })
        }
    }
    /**
     * Only visibility is set here; the play view's alpha is restored by hidePlayAnimator when it
     * ends.
     */
    val showPlayAnimator by lazy {
        val patch = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 134756)
        if (patch.isSupported) {
            return@lazy patch.result as Animator
        }
        loadAnimator(context, R.animator.play_button_show, playView).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator?) = Unit

                override fun onAnimationEnd(animator: Animator?) = Unit

                override fun onAnimationCancel(animator: Animator?) = Unit

                override fun onAnimationStart(animator: Animator?) {
                    val patch =
                        PatchProxy.proxy(arrayOf<Any?>(animator), this, quickRedirect, false, 134755)
                    if (patch.isSupported) {
                        return
                    }
                    playView.visibility = View.VISIBLE
                }
            })
        }
    }
    val hideBottomAnimator by lazy {
        val patch = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 134754)
        if (patch.isSupported) {
            return@lazy patch.result as Animator
        }
        // Reuses the same controllerView target as showBottomAnimator, so both sets write the same
        // translation and alpha properties.
        loadAnimator(context, R.animator.bottom_controller_hide, controllerView).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator?) {
                    val patch =
                        PatchProxy.proxy(arrayOf<Any?>(animator), this, quickRedirect, false, 134753)
                    if (patch.isSupported) {
                        return
                    }
                    // Visibility goes to GONE first, then translation and alpha are reset, so the
                    // hidden view carries no faded or shifted state into the next show.
                    controllerView.visibility = View.GONE
                    controllerView.translationY = 0f
                    controllerView.alpha = 1f
                }

                override fun onAnimationCancel(animator: Animator?) = Unit

                override fun onAnimationStart(animator: Animator?) {
                    val patch =
                        PatchProxy.proxy(arrayOf<Any?>(animator), this, quickRedirect, false, 134752)
                    if (patch.isSupported) {
                        return
                    }
                    // Starts the hide from rest even if a show had left the controller partway
                    // along its offset.
                    controllerView.translationY = 0f
                }

                override fun onAnimationRepeat(animator: Animator?) = Unit
            })
        }
    }
    val hidePlayAnimator by lazy {
        val patch = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 134758)
        if (patch.isSupported) {
            return@lazy patch.result as Animator
        }
        loadAnimator(context, R.animator.play_button_hide, playView).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator?) = Unit

                override fun onAnimationEnd(animator: Animator?) {
                    val patch =
                        PatchProxy.proxy(arrayOf<Any?>(animator), this, quickRedirect, false, 134757)
                    if (patch.isSupported) {
                        return
                    }
                    playView.visibility = View.GONE
                    // Restores full alpha after hiding, so a later show does not begin from the
                    // faded value.
                    playView.alpha = 1f
                }

                override fun onAnimationCancel(animator: Animator?) = Unit

                override fun onAnimationStart(animator: Animator?) = Unit
            })
        }
    }

    /**
     * Mirrors showBottomAnimator, but the title bar enters from above instead of below.
     */
    val showTitleAnimator by lazy {
        val patch = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 134745)
        if (patch.isSupported) {
            return@lazy patch.result as Animator
        }
        loadAnimator(context, R.animator.title_bar_show, titleBar).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator?) {
                    val patch =
                        PatchProxy.proxy(arrayOf<Any?>(animator), this, quickRedirect, false, 134744)
                    if (patch.isSupported) {
                        return
                    }
                    titleBar.translationY = 0f
                }

                override fun onAnimationCancel(animator: Animator?) = Unit

                override fun onAnimationStart(animator: Animator?) {
                    val patch =
                        PatchProxy.proxy(arrayOf<Any?>(animator), this, quickRedirect, false, 134743)
                    if (patch.isSupported) {
                        return
                    }
                    // The offset is negated so the bar starts above its rest position; an offset
                    // of 40 px gives translationY -40.
                    titleBar.translationY = -RingPlayer.titleBarOffset(context)
                    titleBar.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animator: Animator?) = Unit
            })
        }
    }
    val hideTitleAnimator by lazy {
        val patch = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 134748)
        if (patch.isSupported) {
            return@lazy patch.result as Animator
        }
        loadAnimator(context, R.animator.title_bar_hide, titleBar).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator?) {
                    val patch =
                        PatchProxy.proxy(arrayOf<Any?>(animator), this, quickRedirect, false, 134747)
                    if (patch.isSupported) {
                        return
                    }
                    // Same reset order as the bottom controller: hide first, then clear
                    // translation and alpha for the next show.
                    titleBar.visibility = View.GONE
                    titleBar.translationY = 0f
                    titleBar.alpha = 1f
                }

                override fun onAnimationCancel(animator: Animator?) = Unit

                override fun onAnimationStart(animator: Animator?) {
                    val patch =
                        PatchProxy.proxy(arrayOf<Any?>(animator), this, quickRedirect, false, 134746)
                    if (patch.isSupported) {
                        return
                    }
                    titleBar.translationY = 0f
                }

                override fun onAnimationRepeat(animator: Animator?) = Unit
            })
        }
    }

    /**
     * Inflates a fresh set on each call and returns it as a plain Animator; callers here call it
     * once per lazy property.
     */
    fun loadAnimator(context: Context, id: Int, view: View): Animator {
        val patch = PatchProxy.proxy(arrayOf(context, id, view), this, quickRedirect, false, 134761)
        if (patch.isSupported) {
            return patch.result as Animator
        }
        // The animator resources are expected to be sets.
        return (AnimatorInflater.loadAnimator(context, id) as AnimatorSet).apply {
            // Setting the target on the set passes the view to each child animation.
            setTarget(view)
        }
    }

}
