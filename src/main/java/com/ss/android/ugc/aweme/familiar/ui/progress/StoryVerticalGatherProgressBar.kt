/*
 * Draws stages stacked top to bottom, each a translucent track with a white fill that grows
 * downward by that stage's fraction, with an optional filled circle at the bottom. Progress lives
 * in the inner manager, whose setProgress either invalidates now or, when animating with a
 * positive interval, only posts a delayed redraw. The stage count and the bubble flag are set on
 * the view, and each of them invalidates it. A click anywhere on the view runs the skip callback.
 */
package com.ss.android.ugc.aweme.familiar.ui.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 竖排的日常分段进度条：每条日常一段，点一下跳过这个合集；可显示一个"还有更多"的提示点
 */
class StoryVerticalGatherProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val progressManager = ProgressManager()
    var isBubbleVisible = false
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gap = 2 * resources.displayMetrics.density

    inner class ProgressManager {
        var stageCount = 0
            internal set
        var animationInterval = 0L

        /** 当前段和它的填充比例（0~1） */
        var multiStageProgress: Pair<Int, Float> = 0 to 0f
            private set

        fun setProgress(stage: Int, fraction: Float) = setProgress(stage, fraction, true)

        /** animate 时按补间时长重绘 */
        fun setProgress(stage: Int, fraction: Float, animate: Boolean) {
            multiStageProgress = stage to fraction.coerceIn(0f, 1f)
            if (animate && animationInterval > 0) postInvalidateDelayed(animationInterval) else invalidate()
        }
    }

    fun setStageCount(count: Int) {
        progressManager.stageCount = count
        invalidate()
    }

    fun setOnSkipClick(onSkip: () -> Unit) {
        setOnClickListener { onSkip() }
    }

    fun setBubbleVisible(visible: Boolean) {
        isBubbleVisible = visible
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = progressManager.stageCount
        if (count <= 0) return
        val (current, fraction) = progressManager.multiStageProgress
        // Equal heights after the gaps: height 200, a gap of 4 and 3 stages give (200 - 8) / 3 =
        // 64 px each.
        val stageHeight = (height - gap * (count - 1)) / count
        for (i in 0 until count) {
            val top = i * (stageHeight + gap)
            // Stages before the current one are full, the current one uses the stored fraction,
            // and later ones are empty.
            val fill = if (i < current) 1f else if (i == current) fraction else 0f
            paint.color = Color.argb(0x66, 0xFF, 0xFF, 0xFF)
            canvas.drawRect(0f, top, width.toFloat(), top + stageHeight, paint)
            paint.color = Color.WHITE
            canvas.drawRect(0f, top, width.toFloat(), top + stageHeight * fill, paint)
        }
        if (isBubbleVisible) {
            paint.color = Color.rgb(0xFE, 0x2C, 0x55)
            // The circle is centred horizontally and its diameter equals the view width. It
            // touches the bottom edge, so it is painted over the lowest stage.
            canvas.drawCircle(width / 2f, height.toFloat() - width / 2f, width / 2f, paint)
        }
    }
}
