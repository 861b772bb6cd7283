/*
 * Builds the sheet layout of a BulletUIContainerDialog once its host view has a size. The view's
 * measured width and height are read at run time. They are passed into a sheet view chosen by
 * containerParams.sheetType: an animated sheet, a bottom sheet or a centered sheet. The result
 * becomes both the dialog's sheetView and its sheetHost and is set as its content. The container
 * view is recorded on the dialog afterwards.
 */
package com.ss.android.ugc.aweme.bullet.views

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SheetSetupRunnable(
    private val view: View,
    private val dialog: BulletUIContainerDialog
) : Runnable {

    override fun run() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 59811).isSupported) {
            return
        }
        // These are the measured size at the moment the runnable runs, so values taken before
        // layout would be zero.
        val width = view.width
        val height = view.height
        // A second redirect check runs against the dialog's own patch redirect, so the setup below
        // can be taken over as if it were a dialog method.
        if (!PatchProxy.proxy(arrayOf<Any>(width, height), dialog, BulletUIContainerDialog.patchRedirect, false, 59828).isSupported) {
            val bulletView = dialog.obtainContainerView()
            // sheet types other than 0..3 only keep the container view
            when (dialog.containerParams.sheetType) {
                // Types 1 and 3 share AnimatedSheetView. Only type 3 sets the height flag in
                // SheetLayoutParams.
                1, 3 -> {
                    val c = AnimatedSheetView.Companion
                    val context = bulletView.context
                    val contentView = bulletView as View
                    val isHeightChallenged = dialog.containerParams.sheetType == 3
                    // A positive containerHeight wins over the measured height. For example, 0
                    // with a height of 1920 gives 1920, and 800 gives 800.
                    val expectedHeight = if (dialog.containerParams.containerHeight > 0) dialog.containerParams.containerHeight else height
                    val immersable = SheetLayoutParams(dialog.containerParams.cancelOnTouchOutside, isHeightChallenged, height, width, expectedHeight)

                    // The size function receives the same measured width and height that the
                    // layout params were built from.
                    val sizeFunction = AnimatedSheetFunction(dialog, width, height)

                    val result = c.create(context, contentView, immersable, sizeFunction)
                    // The same view is stored in both fields, so either reference reaches the one
                    // sheet.
                    dialog.sheetView = result
                    dialog.sheetHost = result
                    dialog.setContentView(result)
                }

                // Bottom sheet. The first SheetConfig argument is fixed at 0, and the expected
                // height follows the same positive-containerHeight rule as types 1 and 3.
                2 -> {
                    val c = BottomSheetContainer.Companion
                    val context = bulletView.context
                    val view = bulletView as View
                    val immersable = run {
                        val expectedHeight = if (dialog.containerParams.containerHeight > 0) dialog.containerParams.containerHeight else height
                        SheetConfig(0, dialog.containerParams.cancelOnTouchOutside, height, expectedHeight)
                    }
                    val sizeFunction = ContainerSizeFunction(dialog, width, height)

                    val result = c.create(context, view, immersable, sizeFunction)
                    dialog.sheetView = result
                    dialog.sheetHost = result
                    dialog.setContentView(result)
                }

                0 -> {
                    val c = CenterSheetView.Companion
                    val context = bulletView.context
                    val view = bulletView as View
                    val immersable = run {
                        // The local names do not match their sources. CenterSheetConfig receives
                        // the affected offset, the main offset, cancelOnTouchOutside, showMask and
                        // containerHeight, in that order.
                        val keyboardHeightMask = dialog.containerParams.containerHeight
                        val animationDuration = dialog.containerParams.cancelOnTouchOutside
                        val extensionHeight = dialog.containerParams.showMask

                        // A "top" key takes precedence over "bottom" when both are present. If
                        // verticalOffset is null or has neither key, the default KeyboardStyle()
                        // is used.
                        val verticalOffsetMain = if (dialog.containerParams.verticalOffset != null && dialog.containerParams.verticalOffset!!.has("top")) {
                            val top = dialog.containerParams.verticalOffset?.optInt("top") ?: 0
                            KeyboardStyle("top", top)
                        } else if (dialog.containerParams.verticalOffset != null && dialog.containerParams.verticalOffset!!.has("bottom")) {
                            val bottom = dialog.containerParams.verticalOffset?.optInt("bottom") ?: 0
                            KeyboardStyle("bottom", bottom)
                        } else {
                            KeyboardStyle()
                        }
                        // affectedVerticalOffset follows the same precedence: "top" first, then
                        // "bottom", otherwise KeyboardStyle().
                        val verticalOffsetAffected = if (dialog.containerParams.affectedVerticalOffset != null && dialog.containerParams.affectedVerticalOffset!!.has("top")) {
                            val top = dialog.containerParams.affectedVerticalOffset?.optInt("top") ?: 0
                            KeyboardStyle("top", top)
                        } else if (dialog.containerParams.affectedVerticalOffset != null && dialog.containerParams.affectedVerticalOffset!!.has("bottom")) {
                            val bottom = dialog.containerParams.affectedVerticalOffset?.optInt("bottom") ?: 0
                            KeyboardStyle("bottom", bottom)
                        } else {
                            KeyboardStyle()
                        }
                        CenterSheetConfig(verticalOffsetAffected, verticalOffsetMain, animationDuration, extensionHeight, keyboardHeightMask)
                    }
                    val sizeFunction = CenterSheetFunction(dialog, width, height)

                    val result = c.create(context, view, immersable, sizeFunction)
                    dialog.sheetView = result
                    dialog.sheetHost = result
                    dialog.setContentView(result)
                }
            }
            // This runs after the when for every sheet type, so even an unmatched type records the
            // container view.
            dialog.containerView = bulletView
        }
    }

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
