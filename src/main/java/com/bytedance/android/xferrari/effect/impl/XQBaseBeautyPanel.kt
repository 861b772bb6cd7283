package com.bytedance.android.xferrari.effect.impl

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * A bottom panel over parent that turns the beauty / makeup composer nodes on or off. The choice
 * is kept (SharedPreferences per panel key) and written to the video by a ComposerWriter.
 */
open class XQBaseBeautyPanel(
    val activity: Activity,
    val parent: FrameLayout,
    val panelKey: String,
    val composers: List<String>
) {
    interface BeautyListener {
        fun onBeautyChanged(enabled: Boolean, nodes: List<String>)
        fun onPanelVisibilityChanged(show: Boolean)
    }

    /** Puts composer nodes on the video. */
    interface ComposerWriter {
        fun write(nodes: List<String>)
    }

    /**
     * Writes the nodes through the panel's listener (which applies them to the live core).
     */
    class ComposerWriterImpl(private val panel: XQBaseBeautyPanel) : ComposerWriter {
        override fun write(nodes: List<String>) {
            panel.listener?.onBeautyChanged(nodes.isNotEmpty(), nodes)
        }
    }

    /** The saved on/off state of the panel's composers. */
    inner class ResController {
        private val prefs get() = activity.getSharedPreferences("xq_beauty_$panelKey", Context.MODE_PRIVATE)

        fun isEnabled(): Boolean = prefs.getBoolean("enabled", true)

        fun save(enabled: Boolean) {
            prefs.edit().putBoolean("enabled", enabled).apply()
        }

        fun loadSavedComposer(writer: ComposerWriter) {
            writer.write(if (isEnabled()) composers else emptyList())
        }
    }

    var listener: BeautyListener? = null
    private val resController = ResController()
    private var panelView: LinearLayout? = null

    fun getResController() = resController

    fun init() {
        if (panelView != null) return
        val panel = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            visibility = View.GONE
        }
        panel.addView(Button(activity).apply {
            text = "Beauty on"
            setOnClickListener { this@XQBaseBeautyPanel.setEnabled(true) }
        })
        panel.addView(Button(activity).apply {
            text = "Beauty off"
            setOnClickListener { this@XQBaseBeautyPanel.setEnabled(false) }
        })
        parent.addView(panel, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        panelView = panel
    }

    fun setEnabled(enabled: Boolean) {
        resController.save(enabled)
        resController.loadSavedComposer(ComposerWriterImpl(this))
    }

    fun show() {
        init()
        if (isShowing()) return
        panelView?.visibility = View.VISIBLE
        listener?.onPanelVisibilityChanged(true)
    }

    fun hide() {
        if (!isShowing()) return
        panelView?.visibility = View.GONE
        listener?.onPanelVisibilityChanged(false)
    }

    fun isShowing(): Boolean = panelView?.visibility == View.VISIBLE

    fun getPanelView(): View? = panelView
}
