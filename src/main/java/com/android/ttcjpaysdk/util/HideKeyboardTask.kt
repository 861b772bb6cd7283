/*
 * Clears the shared animating flag, re-enabling custom keyboard dismissal.
 */
package com.android.ttcjpaysdk.util

internal object HideKeyboardTask : Runnable {
    override fun run() {
        KeyboardHelper.KeyboardUtils2.setAnimating(false)
    }
}
