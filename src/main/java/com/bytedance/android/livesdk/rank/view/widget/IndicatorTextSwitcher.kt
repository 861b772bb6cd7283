/*
 * A TextSwitcher whose factory builds each child as a small single-line TextView. Switching text
 * runs the in and out animations loaded from resources when the view is built.
 */
package com.bytedance.android.livesdk.rank.view.widget

import com.bytedance.android.livesdk.R

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

class IndicatorTextSwitcher(context: Context, attrs: AttributeSet?) : TextSwitcher(context, attrs) {
    init {

        setFactory(object : ViewSwitcher.ViewFactory {

            // Each TextView shows one line at 10dp with the color from resources and no extra font
            // padding, so the text sits tightly in the indicator.
            override fun makeView(): View {
                val textView = TextView(context)
                textView.setSingleLine()
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                textView.setTextColor(resources.getColor(R.color.c_FFFFFFFF))
                textView.includeFontPadding = false
                return textView
            }
        })
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ttlive_switch_in_bottom))
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ttlive_switch_out_top))
    }
}
