package com.ss.android.ugc.aweme.bullet.views

/**
 * Dismissal of the bottom sheet: closes the dialog. closing is false after a silent hide.
 */
class ContainerSizeFunction(
    private val dialog: BulletUIContainerDialog,
    private val width: Int,
    private val height: Int
) : (Boolean) -> Unit {
    override fun invoke(closing: Boolean) {
        dialog.onSheetDismissed(closing)
    }
}
