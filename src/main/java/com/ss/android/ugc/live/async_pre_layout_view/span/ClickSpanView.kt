/*
 * Draws a text Layout supplied from outside and turns taps on its ClickableSpans into onClick
 * calls. onMeasure and onDraw size and paint straight from the layout, offset by padding. On
 * ACTION_DOWN, onTouchEvent uses spanAt to find the span under the finger and keeps it in
 * pressedSpan. It drops that span once the finger moves past touch slop and calls onClick on
 * ACTION_UP. For a LongClickableSpan with longClickable set, a LongPressTask is posted for the
 * long-press timeout; if it fires it sets longPressed, which stops the click on ACTION_UP.
 */
package com.ss.android.ugc.live.async_pre_layout_view.span

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.Spannable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

open class ClickSpanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    companion object {
        @JvmStatic
        fun attachCountOf(view: ClickSpanView): Int {
            return view.windowAttachCount
        }
    }

    /**
     * While null the view measures 0x0, draws nothing and onTouchEvent returns false.
     */
    var layout: Layout? = null

    /**
     * Zero means not yet read; it is loaded from ViewConfiguration on the first handled touch.
     */
    private var touchSlop: Int = 0

    /**
     * When true, ACTION_UP does not call onClick on the pressed span.
     */
    private var longPressed: Boolean = false

    private var downX = 0f
    private var downY = 0f

    private val longPressTask = LongPressTask()

    private fun cancelLongPressTask() {
        removeCallbacks(longPressTask)
    }

    /**
     * Stays set only while the finger remains within touch slop; ACTION_CANCEL clears it.
     */
    private var pressedSpan: ClickableSpan? = null

    private val text: CharSequence?
        get() = layout?.text

    /**
     * Removes padding and adds scroll to map view coordinates into the layout, takes the line at
     * y, then the offset nearest x, and returns the first ClickableSpan covering that character.
     * Example: paddingTop 10, scrollY 0, y 35 gives layout y 25.
     */
    internal fun spanAt(x: Int, y: Int): ClickableSpan? {
        if (layout == null) return null
        val spanned = text as Spanned
        val line = layout!!.getLineForVertical(y - paddingTop + scrollY)
        val offset = layout!!.getOffsetForHorizontal(line, (x - paddingLeft + scrollX).toFloat())

        val spans = spanned.getSpans(offset, offset + 1, ClickableSpan::class.java)
        return if (spans.isNotEmpty()) spans[0] else null
    }

    inner class LongPressTask : Runnable {
        var wasPressed = false

        var downX = 0f
        var downY = 0f

        var attachCount: Int = 0

        /**
         * Acts only if the pressed state is unchanged, the view still has a parent and the attach
         * count matches; the hit test is then repeated at the down point.
         */
        override fun run() {
            // Need to check parent is not null
            if (wasPressed == isPressed && getParent() != null && attachCount == ClickSpanView.attachCountOf(this@ClickSpanView)) {
                val pressed = spanAt(downX.toInt(), downY.toInt()) is LongClickableSpan
                if (pressed) {
                    this@ClickSpanView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                }
                // Becomes false when the span there is not a LongClickableSpan.
                this@ClickSpanView.longPressed = pressed
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.run {
            // save and restore keep the padding translation from leaking to the caller's canvas.
            save()
            if (layout != null) {
                translate(paddingLeft.toFloat(), paddingTop.toFloat())
                layout!!.draw(this)
            }
            restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        layout?.run {
            // Measure specs are ignored. Example: a 300x120 layout with padding 8 on every side
            // measures 316x136.
            setMeasuredDimension(width + paddingLeft + paddingRight,
                    height + paddingTop + paddingBottom)
            return
        }
        setMeasuredDimension(0, 0)
    }

    /**
     * When false, every touch goes to View's default handling.
     */
    private var interceptForClickSpan = true

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!interceptForClickSpan) return super.onTouchEvent(event)

        if (layout == null) return false

        if (touchSlop == 0) {
            val viewConfiguration = ViewConfiguration.get(context)
            touchSlop = viewConfiguration.scaledTouchSlop
        }

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                longPressed = false
                downX = event.x
                downY = event.y

                if (text is Spannable) {
                    pressedSpan = spanAt(event.x.toInt(), event.y.toInt())
                }

                // A plain span consumes the down so that MOVE and UP still arrive, but posts no
                // timer.
                pressedSpan?.run {
                    if (!(this is LongClickableSpan && longClickable)) {
                        return true
                    }
                    longPressed = false
                    longPressTask.run {
                        downX = event.x
                        downY = event.y
                        attachCount = ClickSpanView.attachCountOf(this@ClickSpanView)
                        wasPressed = this@ClickSpanView.isPressed
                        // The task runs after the system long-press timeout unless MOVE, UP or
                        // CANCEL removes it first.
                        this@ClickSpanView.postDelayed(this, ViewConfiguration.getLongPressTimeout().toLong())
                    }
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (pressedSpan != null) {
                    // Uses the larger axis distance. Example: slop 16, down at (100,50), move to
                    // (110,70), max(10,20)=20 > 16, so the press is dropped.
                    if (Math.max(Math.abs(event.x - downX), Math.abs(event.y - downY)) > touchSlop) {
                        pressedSpan = null
                        this@ClickSpanView.cancelLongPressTask()
                    }
                    return true
                }
            }

            // After a long press this branch does nothing, and the event falls through to super.
            MotionEvent.ACTION_UP -> pressedSpan?.run {
                if (!longPressed) {
                    this@ClickSpanView.cancelLongPressTask()
                    onClick(this@ClickSpanView)
                    return true
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                pressedSpan = null
                this@ClickSpanView.cancelLongPressTask()
            }
        }

        // Events not consumed above, such as a down that hits no span, go to View's handling.
        return super.onTouchEvent(event)
    }

    fun setEnableInterceptForClickSpan(f: Boolean) {
        interceptForClickSpan = f
    }
}
