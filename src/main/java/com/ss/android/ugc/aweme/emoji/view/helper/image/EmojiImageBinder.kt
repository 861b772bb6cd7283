/*
 * Draws an emoji's text as a centred glyph in a custom drawable sized to 24 dp, sets it on an
 * image view, and uses the same text as the view's content description.
 */
package com.ss.android.ugc.aweme.emoji.view.helper.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.ss.android.ugc.aweme.emoji.base.EmojiModel

/**
 * 把表情画到图片控件上
 */
class EmojiImageBinder private constructor(private val context: Context) {
    fun bind(view: ImageView, emoji: EmojiModel) {
        // The size is 24 times the screen density in pixels, so 72 px on a density-3 screen.
        view.setImageDrawable(EmojiDrawable(emoji.emojiText, context.resources.displayMetrics.density * 24))
        view.contentDescription = emoji.emojiText
    }

    private class EmojiDrawable(private val text: String, size: Float) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = size
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
            // until the glyph's middle sits on the bounds' centre.
            canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint)
        }

        /**
         * Reports 1.2 times the text size, 86 px for 72 px text, leaving room around the glyph.
         */
        override fun getIntrinsicWidth() = (paint.textSize * 1.2f).toInt()

        override fun getIntrinsicHeight() = (paint.textSize * 1.2f).toInt()

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }

    companion object {
        @JvmStatic
        fun from(context: Context) = EmojiImageBinder(context)
    }
}
