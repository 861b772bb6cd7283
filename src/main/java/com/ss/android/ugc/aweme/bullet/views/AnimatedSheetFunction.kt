package com.ss.android.ugc.aweme.bullet.views

/**
 * End of an animated sheet's run: a sheet that is no longer shown closes the dialog.
 */
class AnimatedSheetFunction(
    private val dialog: BulletUIContainerDialog,
    private val width: Int,
    private val height: Int
) : (Boolean) -> Unit {
    override fun invoke(shown: Boolean) {
        if (!shown) {
            dialog.onSheetDismissed(true)
        }
    }
}
