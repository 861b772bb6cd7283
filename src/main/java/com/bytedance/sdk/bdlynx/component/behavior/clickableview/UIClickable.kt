/*
 * Bridges Lynx props onto a ClickableView and gives it press feedback. The href, label, params,
 * index and identifier props are copied into the view's fields, which the view reads when clicked.
 * A touch listener swaps in a pressed alpha and background on ACTION_DOWN. On ACTION_UP or
 * ACTION_CANCEL it restores the last values set through setAlpha and setBackgroundColor, using two
 * flags so it restores only what it changed.
 */
package com.bytedance.sdk.bdlynx.component.behavior.clickableview

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.LynxProp
import com.zenlafen.tasm.behavior.ui.view.UISimpleView
import org.json.JSONObject

class UIClickable(context: LynxContext) : UISimpleView<ClickableView>(context) {
    companion object {
        const val TAG = "a"
    }

    private var backgroundColor = 0
    /**
     * Integer.MAX_VALUE marks that no pressed color is set, so ACTION_DOWN leaves the background
     * alone.
     */
    private var pressedBackgroundColor = Integer.MAX_VALUE
    private var normalAlpha = 0f
    /**
     * NaN marks that no pressed alpha is set.
     */
    private var pressedAlpha = Float.NaN

    private var alphaChanged = false
    private var backgroundChanged = false


    override fun createView(context: Context): ClickableView {
        return ClickableView(context).apply {
            this.setOnTouchListener(TouchListener())
        }
    }


    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
        // Remembered so a touch release can put the alpha back.
        normalAlpha = alpha
    }

    override fun setBackgroundColor(value: Int) {
        super.setBackgroundColor(value)
        backgroundColor = value
    }

    @LynxProp(name = "href")
    fun setHref(href: String?) {
        (mView as ClickableView).schema = href
    }

    @LynxProp(name = "label")
    fun setLabel(label: String?) {
        (mView as ClickableView).label = label
    }


    @LynxProp(name = "params")
    fun setParams(params: ReadableMap?) {
        if (null != params) {
            // Stored as a JSON string; a null map leaves any earlier params value unchanged.
            val obj = JSONObject(params.toHashMap())
            (mView as ClickableView).params = obj.toString()
        }
    }

    @LynxProp(name = "index")
    fun setIndex(index: Int) {
        (mView as ClickableView).index = index
    }


    @LynxProp(name = "identifier")
    fun setIdentifier(identifier: String?) {
        (mView as ClickableView).identifier = identifier
    }

    inner class TouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!pressedAlpha.isNaN()) {
                        view.alpha = pressedAlpha
                        alphaChanged = true
                    }
                    if (pressedBackgroundColor != Integer.MAX_VALUE) {
                        backgroundManager.setBackgroundColor(pressedBackgroundColor)
                        backgroundChanged = true
                    }
                    // Returning false lets the view's own click handling still receive the
                    // gesture.
                    return false
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    if (alphaChanged) {
                        view.alpha = normalAlpha
                    }
                    if (backgroundChanged) {
                        backgroundManager.setBackgroundColor(backgroundColor)
                    }

                    // Reset so a later release without a pressed state does not restore again.
                    alphaChanged = false
                    backgroundChanged = false
                }
            }
            return false
        }

    }

}
