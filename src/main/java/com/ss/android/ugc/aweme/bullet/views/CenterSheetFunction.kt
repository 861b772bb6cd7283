package com.ss.android.ugc.aweme.bullet.views

/**
 * Action of the centered card (mask tap or close button): closes the dialog.
 */
class CenterSheetFunction(
    private val dialog: BulletUIContainerDialog,
    private val width: Int,
    private val height: Int
) : () -> Unit {
    override fun invoke() {
        dialog.onSheetDismissed(true)
    }
}
