/*
 * Draws a row of equal horizontal segments, one per stage, each as a translucent white track with
 * a white fill whose width comes from getStageFill. Callers set the count and the current stage
 * with its fraction, either on the view or through progressManager. Both paths store the state in
 * the inner manager, which invalidates the view so that onDraw repaints from it.
 */
package com.ss.android.ugc.aweme.familiar.ui.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 分段进度条：每条日常一段，之前的段满、当前段按进度填充、之后的段空
 */
class MultiStageProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val progressManager = ProgressManager()
    private var animationInterval = 0L
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Two density-independent pixels between segments, converted to pixels once when the view is
     * built.
     */
    private val gap = 2 * resources.displayMetrics.density

    inner class ProgressManager {
        var stageCount = 0
            private set

        /** 当前段和它的填充比例（0~1） */
        var multiStageProgress: Pair<Int, Float> = 0 to 0f
            private set

        fun setStageCount(count: Int) {
            stageCount = count
            invalidate()
        }

        fun setProgress(stage: Int, fraction: Float) {
            // Fractions outside 0..1 are clamped, so 1.5 draws as a full segment and -0.2 as an
            // empty one. The stage index is stored as given, so a stage past the count fills every
            // segment.
            multiStageProgress = stage to fraction.coerceIn(0f, 1f)
            invalidate()
        }
    }

    fun setStageCount(count: Int) = progressManager.setStageCount(count)

    /**
     * The two-argument form animates by default.
     */
    fun setProgress(stage: Int, fraction: Float) = setProgress(stage, fraction, true)

    /** animate 时按补间时长重绘 */
    fun setProgress(stage: Int, fraction: Float, animate: Boolean) {
        progressManager.setProgress(stage, fraction)
        // The manager has already invalidated the view. With animation on and a positive interval,
        // a second redraw is also posted after that interval.
        if (animate && animationInterval > 0) {
            postInvalidateDelayed(animationInterval)
        }
    }

    fun setAnimationInterval(interval: Long) {
        animationInterval = interval
    }

    fun getAnimationInterval(): Long = animationInterval

    /** 第 stage 段的填充比例 */
    fun getStageFill(stage: Int): Float {
        val (current, fraction) = progressManager.multiStageProgress
        // For current stage 2 at fraction 0.5, stages 0 and 1 give 1, stage 2 gives 0.5, and stage
        // 3 and later give 0.
        return when {
            stage < current -> 1f
            stage == current -> fraction
            else -> 0f
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = progressManager.stageCount
        if (count <= 0) return
        // Each segment gets an equal share of the width left after the gaps. With width 300 px,
        // density 2 (a gap of 4) and 4 stages, this gives (300 - 12) / 4 = 72 px.
        val stageWidth = (width - gap * (count - 1)) / count
        for (i in 0 until count) {
            val left = i * (stageWidth + gap)
            paint.color = Color.argb(0x66, 0xFF, 0xFF, 0xFF)
            canvas.drawRect(left, 0f, left + stageWidth, height.toFloat(), paint)
            paint.color = Color.WHITE
            canvas.drawRect(left, 0f, left + stageWidth * getStageFill(i), height.toFloat(), paint)
        }
    }
}
