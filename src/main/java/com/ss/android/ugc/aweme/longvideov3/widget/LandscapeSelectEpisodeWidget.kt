/*
 * Adds a fixed-width text panel at the end edge of the host view and moves it with a 200 ms
 * translationX animation. onChanged drops every event while panelAnimationEnded is false, so a tap
 * during a slide is lost, not queued. slide clears the flag and passes the widget and the show
 * flag to EpisodeHideAnimatorListener.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent

/**
 * 横屏选集面板：action_click_landscape_select_episode 时从右侧滑入（暂停播放），点屏幕时滑出，
 * 滑出结束后恢复播放（EpisodeHideAnimatorListener）。
 */
class LandscapeSelectEpisodeWidget : GenericWidget() {
    var panelAnimationEnded = true
    var contentLayout: View? = null

    override fun onCreate() {
        super.onCreate()
        dataCenter.observe("action_click_landscape_select_episode", this)
            .observe("action_on_click_screen", this)
    }

    override fun onViewCreated(view: View?) {
        val panel = TextView(view!!.context).apply {
            text = "选集"
            setTextColor(0xFFFFFFFF.toInt())
            setBackgroundColor(0xE6161823.toInt())
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(0, 48, 0, 0)
            visibility = View.GONE
        }
        (view as ViewGroup).addView(panel, FrameLayout.LayoutParams(
            (view.resources.displayMetrics.density * 280).toInt(), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END))
        contentLayout = panel
    }

    override fun onChanged(event: WidgetEvent?) {
        // Until onViewCreated has added the panel, every event is dropped.
        val panel = contentLayout ?: return
        if (!panelAnimationEnded) return
        when (event?.key) {
            "action_click_landscape_select_episode" -> if (panel.visibility != View.VISIBLE) {
                dataCenter.put("action_pause_play", null)
                panel.visibility = View.VISIBLE
                slide(panel, panel.layoutParams.width.toFloat(), 0f, true)
            }
            "action_on_click_screen" -> if (panel.visibility == View.VISIBLE) {
                slide(panel, 0f, panel.layoutParams.width.toFloat(), false)
            }
        }
    }

    private fun slide(panel: View, from: Float, to: Float, isShow: Boolean) {
        panelAnimationEnded = false
        ObjectAnimator.ofFloat(panel, View.TRANSLATION_X, from, to).apply {
            duration = 200
            addListener(EpisodeHideAnimatorListener(this@LandscapeSelectEpisodeWidget, isShow))
        }.start()
    }
}
