/*
 * Builds a vertical panel at the end edge of the widget's root view and moves it with translationX
 * animations. bindView has to run first, because showContent and hideContent return early while
 * contentLayout is null. The root's clickable flag follows the panel's state, so taps beside the
 * panel only count while it is open. Each slide hands ContentHideAnimatorListener the widget and a
 * show flag.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent

/**
 * Panel that slides in from the right edge in landscape. Subclasses fill it in addSpeedOptions and
 * open it with showContent; a tap on the blank area beside it closes it.
 */
abstract class BaseLandscapeRightContentWidget : GenericWidget(), View.OnClickListener, Observer<WidgetEvent> {

    var contentLayout: LinearLayout? = null

    /**
     * True while no slide is running; showContent and hideContent each set it false before they
     * animate.
     */
    var animationEnded = true

    override fun bindView(view: View?) {
        val root = view as? ViewGroup ?: return
        val layout = LinearLayout(root.context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.visibility = View.GONE
        root.addView(layout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END))
        contentLayout = layout
        root.setOnClickListener(this)
        // setOnClickListener has just made the root clickable, so clickable is switched back off
        // until showContent opens the panel.
        root.isClickable = false
        addSpeedOptions(layout)
    }

    open fun addSpeedOptions(container: LinearLayout?) {
    }

    fun showContent() {
        val layout = contentLayout ?: return
        animationEnded = false
        layout.visibility = View.VISIBLE
        containerView?.isClickable = true
        // The slide runs from the panel's width to 0. A panel not yet laid out has width 0, so it
        // appears without sliding.
        ObjectAnimator.ofFloat(layout, "translationX", layout.width.toFloat(), 0f).apply {
            addListener(ContentHideAnimatorListener(this@BaseLandscapeRightContentWidget, true))
            start()
        }
    }

    fun hideContent() {
        val layout = contentLayout ?: return
        animationEnded = false
        containerView?.isClickable = false
        ObjectAnimator.ofFloat(layout, "translationX", 0f, layout.width.toFloat()).apply {
            addListener(ContentHideAnimatorListener(this@BaseLandscapeRightContentWidget, false))
            start()
        }
    }

    override fun onClick(v: View?) {
        ClickAgent.onClick(v)
        // Only a tap on the root itself closes the panel, and only while the panel is visible; a
        // click passed here from any other view is ignored.
        if (v != null && v === containerView && contentLayout?.visibility == View.VISIBLE) {
            hideContent()
        }
    }

    override fun onChanged(t: WidgetEvent?) {
        handleAction(t)
    }
}
