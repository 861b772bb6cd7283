/*
 * RecyclerView item animator that fades and scales added rows in from half size and fades removed
 * rows out, with add, remove and move durations of 300 ms. animateAdd and animateRemove only queue
 * holders. runPendingAnimations moves each queued holder onto a running list and starts its view
 * animation. Each animation's end listener takes the holder off its running list, restores the
 * view and reports completion. isRunning checks all four lists, so the final all-finished signal
 * waits for every holder. endAnimation and endAnimations cancel and flush these lists.
 */
package com.ss.android.ugc.aweme.recommend.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

public class AutoFillFeedRecommendUserItemAnimator : DefaultItemAnimator() {
    init {
        // Add and remove durations are read back when animations start; the move duration is used
        // by the parent class's own move handling.
        addDuration = 300L
        removeDuration = 300L
        moveDuration = 300L
    }

    companion object AutoFillFeedRecommendUserItemAnimatorCompanion

    // Reports the end of all animations once nothing is pending or running
    private fun dispatchIfNotRunning() {
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }

    /**
     * Restores full opacity, zero offset and unit scale, so a recycled view keeps no values from a
     * half-finished animation.
     */
    fun resetViewProperties(view: View) {
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f
        view.scaleX = 1f
        view.scaleY = 1f
    }

    /**
     * Our Animation list
     */
    private val pendingAdditions: MutableList<RecyclerView.ViewHolder> = ArrayList()
    private val pendingRemovals: MutableList<RecyclerView.ViewHolder> = ArrayList()
    private val runningAdditions: MutableList<RecyclerView.ViewHolder> = ArrayList()
    private val runningRemovals: MutableList<RecyclerView.ViewHolder> = ArrayList()

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // Starts the view invisible at half size; the queued animation later brings it to alpha 1
        // and scale 1. Returning true asks RecyclerView to call runPendingAnimations.
        holder.itemView.alpha = 0f
        holder.itemView.scaleX = 0.5f
        holder.itemView.scaleY = 0.5f
        pendingAdditions.add(holder)
        return true
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        // Ensures the fade-out starts from full opacity even if the view was partly faded.
        holder.itemView.alpha = 1f
        pendingRemovals.add(holder)
        return true
    }

    override fun endAnimation(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate().cancel()

        // A started animation's cancel above already ran its end listener, which took the holder
        // off the running list; finish is dispatched here only for one that never ran.
        if (pendingAdditions.remove(holder) || runningAdditions.remove(holder)) {
            dispatchAddFinished(holder)
            resetViewProperties(holder.itemView)
        }

        if (pendingRemovals.remove(holder) || runningRemovals.remove(holder)) {
            dispatchRemoveFinished(holder)
            resetViewProperties(holder.itemView)
        }

        // The parent then ends any move or change animation it tracks for the same holder.
        super.endAnimation(holder)
    }

    override fun endAnimations() {
        // Queued holders never started, so their views are set to final values and finish is
        // reported directly; walking backwards keeps indices valid while entries are removed.
        for (i in pendingAdditions.indices.reversed()) {
            resetViewProperties(pendingAdditions[i].itemView)
            val holder = pendingAdditions[i]
            dispatchAddFinished(holder)
            pendingAdditions.removeAt(i)
        }

        for (i in pendingRemovals.indices.reversed()) {
            resetViewProperties(pendingRemovals[i].itemView)
            val holder = pendingRemovals[i]
            dispatchRemoveFinished(holder)
            pendingRemovals.removeAt(i)
        }
        // Running holders go through endAnimation; backwards iteration keeps the index valid as
        // each holder leaves its list.
        for (i in runningAdditions.indices.reversed()) endAnimation(runningAdditions[i])
        for (i in runningRemovals.indices.reversed()) endAnimation(runningRemovals[i])
        super.endAnimations()
    }

    /**
     * Counts the queued and started holders so the all-finished signal waits for them.
     */
    override fun isRunning() = pendingAdditions.isNotEmpty()
            || pendingRemovals.isNotEmpty()
            || runningAdditions.isNotEmpty()
            || runningRemovals.isNotEmpty()
            || super.isRunning()

    /**
     * The parent starts its own queued moves and changes first, in the same pass as the additions
     * and removals below.
     */
    override fun runPendingAnimations() {
        // We run our own thing
        super.runPendingAnimations()

        // Run addition animations
        for (i in pendingAdditions.indices.reversed()) {
            val holder = pendingAdditions[i]
            runningAdditions.add(holder)
            // Each addition waits 200 ms, then grows from the 0.5 scale and 0 alpha set in
            // animateAdd back to 1 over addDuration, so it ends about 500 ms after start.
            holder.itemView.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(200L)
                .setDuration(addDuration)
                .setListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            dispatchAddStarting(holder)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // A cut-off animation is reset right away so the view is left fully
                            // visible.
                            resetViewProperties(holder.itemView)
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            animation.listeners.remove(this)
                            runningAdditions.remove(holder)
                            resetViewProperties(holder.itemView)
                            dispatchAddFinished(holder)
                            // Reports all-finished only when this was the last tracked holder and
                            // the parent has nothing running.
                            this@AutoFillFeedRecommendUserItemAnimator.dispatchIfNotRunning()
                        }
                    }
                )
                .setInterpolator(LinearOutSlowInInterpolator())

            // Queued entries move to the running list once their animation is set up.
            pendingAdditions.removeAt(i)
        }

        // Run removal animations
        for (i in pendingRemovals.indices.reversed()) {
            val holder = pendingRemovals[i]
            runningRemovals.add(holder)
            // Removals fade to transparent with no start delay, so they run while additions are
            // still waiting out their 200 ms delay.
            holder.itemView.animate()
                .alpha(0f)
                .setDuration(removeDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        dispatchRemoveStarting(holder)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        resetViewProperties(holder.itemView)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        animation.listeners.remove(this)
                        runningRemovals.remove(holder)
                        resetViewProperties(holder.itemView)
                        dispatchRemoveFinished(holder)
                        this@AutoFillFeedRecommendUserItemAnimator.dispatchIfNotRunning()
                    }
                })
                .setInterpolator(LinearOutSlowInInterpolator())

            // The holder leaves the queue, but isRunning still counts it through the running list
            // until its end listener runs.
            pendingRemovals.removeAt(i)
        }
    }
}
