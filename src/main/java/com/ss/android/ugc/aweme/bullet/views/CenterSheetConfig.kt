package com.ss.android.ugc.aweme.bullet.views

/**
 * Centered card settings. affected is the offset while the keyboard is up, main the one without
 * it. A tap on the mask closes the card when actionEnabled (cancelOnTouchOutside) is set; a card
 * that can't be closed that way shows its close button.
 */
data class CenterSheetConfig(
    val affected: KeyboardStyle = KeyboardStyle(),
    val main: KeyboardStyle = KeyboardStyle(),
    val actionEnabled: Boolean = true,
    val showMask: Boolean = true,
    val containerHeight: Int = 0
) {
    val showCloseButton: Boolean
        get() = !actionEnabled
}
