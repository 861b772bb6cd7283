/*
 * Splits the container's height into equal slots and keeps the pane one slot tall. The pane is
 * picked once, at construction, as the last child that is not an AnimationImageView, so guide
 * views are never dragged; a container with no such child makes construction throw. Touches move
 * the pane freely inside the container, and lifting or cancelling snaps it to the nearest slot
 * with a short animation. slot starts at 0, the top slot, and changes only on a drop.
 */
package com.ss.android.ugc.aweme.shortvideo.duet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ss.android.ugc.aweme.base.ui.AnimationImageView

/**
 * Lets the user drag their own video pane (the container's top child, under the guide) between the slots of the
 * duet layout: two (up and down) or three (three screens) rows. Dropping it in another slot
 * reports the new slot (onModeChanged); every drop reports onDragFinished.
 */
class DuetDragController(private val container: ViewGroup, val dragMode: DragMode) {
    /**
     * slots is the number of equal rows; NONE has 0, which slotHeight turns into a height of 0
     * rather than dividing by it.
     */
    enum class DragMode(val slots: Int) {
        UP_DOWN(2),
        THREE_SCREEN(3),
        NONE(0)
    }

    var onModeChanged: ((Int) -> Unit)? = null
    var onDragFinished: (() -> Unit)? = null
    var slot = 0
        private set
    private var downY = 0f
    private var startTranslation = 0f
    private var guideView: AnimationImageView? = null

    private val pane: View = (container.childCount - 1 downTo 0).map { container.getChildAt(it) }.first { it !is AnimationImageView }

    init {
        if (dragMode != DragMode.NONE) {
            pane.setOnTouchListener { _, event -> onTouch(event) }
        } else {
            pane.setOnTouchListener(null)
        }
        // Posted so the container has been laid out and its height is known when the pane is
        // sized.
        container.post { placePane() }
    }

    /**
     * Example: a 1200 px tall container in THREE_SCREEN gives 400 px slots.
     */
    private fun slotHeight(): Float = if (dragMode.slots == 0) 0f else container.height.toFloat() / dragMode.slots

    private fun placePane() {
        val params = pane.layoutParams
        if (dragMode == DragMode.NONE) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            pane.layoutParams = params
            pane.translationY = 0f
            return
        }
        params.height = slotHeight().toInt()
        pane.layoutParams = params
        pane.translationY = slot * slotHeight()
    }

    private fun onTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Uses raw screen coordinates, since the pane's own coordinates shift as it is
                // translated.
                downY = event.rawY
                startTranslation = pane.translationY
            }
            MotionEvent.ACTION_MOVE -> {
                val max = container.height - slotHeight()
                pane.translationY = (startTranslation + event.rawY - downY).coerceIn(0f, max)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Rounds to the nearest slot and clamps to the valid range: with 400 px slots, a
                // translation of 650 gives (650 + 200) / 400 = 2, and 550 gives 1.
                val target = ((pane.translationY + slotHeight() / 2) / slotHeight()).toInt().coerceIn(0, dragMode.slots - 1)
                pane.animate().translationY(target * slotHeight()).setDuration(150).start()
                if (target != slot) {
                    slot = target
                    onModeChanged?.invoke(target)
                }
                onDragFinished?.invoke()
            }
        }
        // Consumes every event so the pane keeps getting the rest of the gesture after the down.
        return true
    }

    /** Shows the drag guide animation over the pane once (a guide of an earlier layout goes). */
    fun startLottie() {
        // guideView is never cleared, so each controller shows the guide at most once; any guide
        // left by another controller is removed before the new one is added on top.
        if (dragMode == DragMode.NONE || guideView != null) {
            return
        }
        (container.childCount - 1 downTo 0).map { container.getChildAt(it) }.filterIsInstance<AnimationImageView>().forEach { container.removeView(it) }
        val guide = AnimationImageView(container.context)
        container.addView(guide, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        guide.setAnimation("duet_drag_guide.json")
        guide.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                container.removeView(guide)
            }
        })
        guide.playAnimation()
        guideView = guide
    }
}
