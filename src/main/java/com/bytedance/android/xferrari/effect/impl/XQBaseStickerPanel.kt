/*
 * Builds a hidden horizontal strip at the bottom of parent on the first init or show. The strip
 * holds a None button, then one button per sticker that EffectPlatform returns for the panel key,
 * each labeled with its sticker id. Clicks set or clear selectedStickerId and notify every
 * registered listener. show and hide change visibility and notify only when it actually changes.
 */
package com.bytedance.android.xferrari.effect.impl

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bytedance.android.xferrari.effect.platform.EffectPlatform
import com.ss.android.ugc.aweme.framework.services.IStickerService
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A bottom panel over parent with one button per sticker of the panel key, and a "None" button.
 * Picking a sticker tells the listeners; the panel stays open until hidden.
 */
open class XQBaseStickerPanel(
    val activity: Activity,
    val parent: FrameLayout,
    val panelKey: String,
    val config: StickerConfig = StickerConfig()
) {
    interface StickerListener {
        fun onStickerSelected(faceSticker: IStickerService.FaceSticker, show: Boolean, tabName: String)
        fun onPanelVisibilityChanged(show: Boolean)
        fun onStickerCleared(disable: Boolean)
    }

    /**
     * tabName is reported with each pick.
     */
    class StickerConfig(val tabName: String = "sticker")

    /**
     * The list is copy-on-write, so a listener added during a notification does not disturb the
     * loop in progress. A listener added twice is called twice.
     */
    private val listeners = CopyOnWriteArrayList<StickerListener>()
    private var panelView: LinearLayout? = null
    var stickers: List<IStickerService.FaceSticker> = emptyList()
        private set

    /** Id of the sticker on the video, or null. */
    var selectedStickerId: Long? = null

    fun addStickerListener(listener: StickerListener) {
        listeners.add(listener)
    }

    /**
     * Builds the (hidden) panel; a second call does nothing.
     */
    fun init() {
        if (panelView != null) return
        // Stickers are fetched only on the first init, so the list and its buttons stay fixed
        // afterwards.
        stickers = EffectPlatform.stickers(activity, panelKey)
        val panel = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            visibility = View.GONE
        }
        panel.addView(Button(activity).apply {
            text = "None"
            setOnClickListener { clearSticker() }
        })
        for (sticker in stickers) {
            panel.addView(Button(activity).apply {
                text = sticker.stickerId.toString()
                tag = sticker
                setOnClickListener { selectSticker(sticker) }
            })
        }
        parent.addView(panel, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        panelView = panel
    }

    fun show() {
        init()
        // show always calls init first, so the panel exists here. A panel that is already visible
        // returns without a second notification.
        if (isShowing()) return
        panelView?.visibility = View.VISIBLE
        listeners.forEach { it.onPanelVisibilityChanged(true) }
    }

    fun hide() {
        if (!isShowing()) return
        panelView?.visibility = View.GONE
        listeners.forEach { it.onPanelVisibilityChanged(false) }
    }

    fun isShowing(): Boolean = panelView?.visibility == View.VISIBLE

    fun getPanelView(): View? = panelView

    fun selectSticker(sticker: IStickerService.FaceSticker) {
        // Selecting does not hide the panel or compare with the current selection, so picking the
        // same sticker again notifies the listeners again with show true.
        selectedStickerId = sticker.stickerId
        listeners.forEach { it.onStickerSelected(sticker, true, config.tabName) }
    }

    fun clearSticker() {
        selectedStickerId = null
        // Clearing always reports disable as true, and it notifies even when nothing was selected.
        listeners.forEach { it.onStickerCleared(true) }
    }
}
