/*
 * Wraps a content view in a hideable Material bottom sheet and reports dismissal through onDismiss
 * with a boolean. The sheet starts hidden, and a posted CollapseRunnable raises it to collapsed.
 * After that, each entry into the hidden state, whether by drag, outside tap or a hide method,
 * reaches notifyDismissed through the behavior callback. The closing field is that boolean:
 * collapse and hideConfirmed set it true, and hideSilently sets it false.
 */
package com.ss.android.ugc.aweme.bullet.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BottomSheetContainer private constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SheetControls, SheetEventListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        /**
         * config and onDismiss are set before setup because setup sizes the sheet from config, and
         * its state callback ends in onDismiss.
         */
        fun create(context: Context, content: View, config: SheetConfig, onDismiss: (Boolean) -> Unit): BottomSheetContainer {
            val container = BottomSheetContainer(context)
            container.config = config
            container.onDismiss = onDismiss
            container.setup(content)
            return container
        }
    }

    /**
     * Lays the content out as a hideable bottom sheet of peekHeight (or full) height over an
     * outside area that hides it; the sheet starts hidden and slides up to collapsed.
     */
    private fun setup(content: View) {
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        val coordinator = CoordinatorLayout(context)
        addView(coordinator, LayoutParams(match, match))
        val outside = View(context)
        outside.setOnClickListener(HideOnClickListener(this))
        coordinator.addView(outside, CoordinatorLayout.LayoutParams(match, match))
        val sheet = FrameLayout(context)
        // A click listener makes the sheet clickable, so taps on it stop there instead of reaching
        // the outside view that hides the sheet.
        sheet.setOnClickListener(ClickTrackingListener())
        (content.parent as? ViewGroup)?.removeView(content)
        sheet.addView(content, LayoutParams(match, match))
        // A positive peekHeight sets both the sheet height and the peek; otherwise the sheet fills
        // its parent and peeks config.height. Example: peekHeight 600 gives a 600-tall sheet
        // peeking 600, while peekHeight 0 with height 900 gives a full-height sheet peeking 900.
        val sheetHeight = if (config.peekHeight > 0) config.peekHeight else match
        val params = CoordinatorLayout.LayoutParams(match, sheetHeight)
        val sheetBehavior = BottomSheetBehavior<FrameLayout>()
        sheetBehavior.isHideable = true
        sheetBehavior.peekHeight = if (config.peekHeight > 0) config.peekHeight else config.height
        sheetBehavior.state = 5
        sheetBehavior.addBottomSheetCallback(sheetCallback)
        params.behavior = sheetBehavior
        coordinator.addView(sheet, params)
        behavior = sheetBehavior
        ViewCompat.setAccessibilityDelegate(sheet, BottomSheetAccessibilityDelegate(this))
        // Posting waits until the view is attached and laid out, so the behavior animates up from
        // hidden instead of jumping.
        post(CollapseRunnable(this))
    }

    @JvmField
    var behavior: BottomSheetBehavior<FrameLayout>? = null
    @JvmField
    var onDismiss: ((Boolean) -> Unit)? = null
    @JvmField
    var config: SheetConfig = SheetConfig()

    internal val sheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (PatchProxy.proxy(arrayOf(bottomSheet, java.lang.Float.valueOf(slideOffset)), this, patchRedirect, false, 59712).isSupported) {
                return
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (PatchProxy.proxy(arrayOf(bottomSheet, Integer.valueOf(newState)), this, patchRedirect, false, 59713).isSupported) {
                return
            }
            if (newState == 5) {
                notifyDismissed()
            }
        }
    }

    /**
     * Keeps the last value set, so a drag or outside-tap hide that follows hideSilently also
     * reports false.
     */
    private var closing = true

    fun notifyDismissed() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 59719).isSupported) {
            return
        }
        onDismiss?.invoke(closing)
    }

    override fun onSheetStateChanged(expanded: Boolean, state: Int) {
    }

    override fun collapse() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 59721).isSupported) {
            return
        }
        closing = true
        behavior?.state = 4
    }

    override fun hideConfirmed() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 59725).isSupported) {
            return
        }
        closing = true
        // Setting the state the behavior already has produces no state-change callback, so an
        // already hidden sheet reports directly.
        if (behavior?.state == 5) {
            onDismiss?.invoke(closing)
        } else {
            behavior?.state = 5
        }
    }

    override fun hideSilently() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 59726).isSupported) {
            return
        }
        closing = false
        behavior?.state = 5
    }
}
