/*
 * Animates a progress bar's height between two sizes and switches its progress drawable around
 * those animations. Two ObjectAnimators, built in init and 150 ms each, drive HeightHolder's
 * height property: showAnimator grows the bar and sets progress_bar_layer as it starts, while
 * hideAnimator shrinks it and sets the no-seek-point layer when it ends, the same drawable
 * applyDefaultProgress applies.
 */
package com.ss.android.ugc.aweme.longervideo.player.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R

class ProgressBarAnimators(
    val progressBar: ProgressBar,
    val context: Context = progressBar.context
) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Assigned once in init and reused for every expand and collapse.
     */
    val showAnimator: Animator
    val hideAnimator: Animator

    var expanded: Boolean = false

    private val showListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator?) {
            val patch = PatchProxy.proxy(arrayOf<Any?>(animator), this, quickRedirect, false, 134780)
            if (patch.isSupported) {
                return
            }
            progressBar.progressDrawable =
                ContextCompat.getDrawable(context, R.drawable.progress_bar_layer)
        }

        override fun onAnimationRepeat(animator: Animator?) {
        }

        override fun onAnimationEnd(animator: Animator?) {
        }

        override fun onAnimationCancel(animator: Animator?) {
        }

    }

    private val hideListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator?) {
        }

        override fun onAnimationRepeat(animator: Animator?) {
        }

        override fun onAnimationEnd(animator: Animator?) {
            val patch = PatchProxy.proxy(arrayOf<Any?>(animator), this, quickRedirect, false, 134781)
            if (patch.isSupported) {
                return
            }
            progressBar.progressDrawable =
                ContextCompat.getDrawable(context, R.drawable.progress_bar_no_seek_point_layer)
        }

        override fun onAnimationCancel(animator: Animator?) {
        }

    }

    /**
     * These and heightHolder must stay declared above init, because property initializers and init
     * run in declaration order; moving init higher would read 0 heights and a null holder.
     */
    private val minHeight = RingPlayer.dp2px(context, 1).toInt()
    private val maxHeight = RingPlayer.dp2px(context, 6).toInt()
    private val heightHolder = HeightHolder(progressBar)

    init {
        // ObjectAnimator locates getHeight and setHeight on HeightHolder by the name "height", so
        // renaming the property breaks that lookup.
        showAnimator =
            ObjectAnimator.ofInt(heightHolder, "height", minHeight, maxHeight).setDuration(150L)
        showAnimator.addListener(showListener)

        hideAnimator =
            ObjectAnimator.ofInt(heightHolder, "height", maxHeight, minHeight).setDuration(150L)
        hideAnimator.addListener(hideListener)
    }

    /**
     * Sets the collapsed-state drawable directly, without animating the height.
     */
    fun applyDefaultProgress() {
        val patch = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 134785)
        if (patch.isSupported) {
            return
        }
        progressBar.progressDrawable =
            ContextCompat.getDrawable(context, R.drawable.progress_bar_no_seek_point_layer)
    }

    // Exposes the view's height as a property that ObjectAnimator can animate.
    class HeightHolder(private val view: View) {
        /**
         * The getter reads the laid-out height, which can lag behind layoutParams.height until the
         * next layout pass.
         */
        var height: Int
            get() = view.height
            set(height) {
                view.layoutParams.height = height
                // Reassigning the params makes setLayoutParams request a new layout; changing the
                // field alone would not resize the bar.
                view.layoutParams = view.layoutParams
            }
    }

}
