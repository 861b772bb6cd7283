/*
 * Inflates a subclass's layout into the host view and keeps it gone until it is shown. The window
 * moves with translationY animations that last ANIM_DURATION ms. showWithAnim slides it up from
 * its own height to 0, while hideWithAnim and dismissWithAnim slide it back down and leave the end
 * to their animator listeners. bindView must run first, since each animation method returns early
 * while windowView is null.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.longvideov3.view.WidgetTouchListener

/**
 * 播放页底部弹出的窗口：从底部滑入，下拉（WidgetTouchListener）或 hideWithAnim 时滑出后隐藏
 */
abstract class BaseWindowWidget : GenericWidget() {
    protected var windowView: View? = null

    abstract fun layoutId(): Int

    override fun bindView(view: View?) {
        val parent = view as ViewGroup
        val window = LayoutInflater.from(parent.context).inflate(layoutId(), parent, false)
        parent.addView(window)
        window.visibility = View.GONE
        window.setOnTouchListener(WidgetTouchListener(this))
        window.setOnClickListener(WindowClickListener)
        windowView = window
    }

    fun showWithAnim() {
        val window = windowView ?: return
        window.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(window, "translationY", window.height.toFloat(), 0f).setDuration(ANIM_DURATION).start()
    }

    /** Slides the window out; it is gone once the animation ends. */
    fun hideWithAnim() {
        val window = windowView ?: return
        // Unlike dismissWithAnim, this skips a window that is not visible, so hiding twice or
        // before the first show starts no animation.
        if (window.visibility != View.VISIBLE) return
        ObjectAnimator.ofFloat(window, "translationY", 0f, window.height.toFloat()).setDuration(ANIM_DURATION).apply {
            addListener(WindowHideAnimatorListener(this@BaseWindowWidget))
        }.start()
    }

    /** Slides the window out after a choice in it; the end also leaves it gone. */
    fun dismissWithAnim() {
        val window = windowView ?: return
        ObjectAnimator.ofFloat(window, "translationY", 0f, window.height.toFloat()).setDuration(ANIM_DURATION).apply {
            addListener(WindowHideAnimatorAdapter(this@BaseWindowWidget))
        }.start()
    }

    companion object {
        const val ANIM_DURATION = 250L

        /**
         * Throws if bindView has not run yet, because windowView is still null then.
         */
        @JvmStatic
        fun getWindowView(widget: BaseWindowWidget): View = widget.windowView!!
    }
}
