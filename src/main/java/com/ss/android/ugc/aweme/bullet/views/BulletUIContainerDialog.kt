package com.ss.android.ugc.aweme.bullet.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.meituan.robust.ChangeQuickRedirect
import org.json.JSONObject

/**
 * Full-screen pop-up that shows a Bullet container view as a bottom sheet (sheetType 2), a
 * centered card (0) or an animated sheet (1, 3 for height-challenged pages). The sheet is built
 * once the window has its size (SheetSetupRunnable).
 */
class BulletUIContainerDialog(
    context: Context,
    @JvmField val containerParams: ContainerParams,
    private val bulletView: View
) : Dialog(context) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * sheetType, containerHeight (px, 0 = the window's height), cancelOnTouchOutside, showMask and
     * the centered card's offsets {"top": n} or {"bottom": n} (dp).
     */
    class ContainerParams(
        @JvmField val sheetType: Int = 2,
        @JvmField val containerHeight: Int = 0,
        @JvmField val cancelOnTouchOutside: Boolean = true,
        @JvmField val showMask: Boolean = true,
        @JvmField val verticalOffset: JSONObject? = null,
        @JvmField val affectedVerticalOffset: JSONObject? = null
    )

    @JvmField
    var sheetView: View? = null
    @JvmField
    var sheetHost: SheetControls? = null
    @JvmField
    var containerView: View? = null

    /** Set when the sheet went away: true when closed by the user, false after a silent hide. */
    var dismissedByUser: Boolean? = null
        private set

    fun obtainContainerView(): View = bulletView

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val root = FrameLayout(context)
        setContentView(root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.post(SheetSetupRunnable(root, this))
    }

    fun onSheetDismissed(closing: Boolean) {
        dismissedByUser = closing
        if (isShowing) {
            dismiss()
        }
    }

    @Deprecated("Dialog.onBackPressed")
    override fun onBackPressed() {
        val host = sheetHost
        if (host != null && containerParams.cancelOnTouchOutside) {
            host.hideConfirmed()
        } else if (host == null) {
            super.onBackPressed()
        }
    }
}
