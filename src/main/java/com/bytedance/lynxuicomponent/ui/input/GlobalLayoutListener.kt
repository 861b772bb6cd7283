/*
 * Shows the keyboard on the first layout pass after focus was requested, then clears the request
 * so later layouts leave it alone.
 */
package com.bytedance.lynxuicomponent.ui.input

import android.view.ViewTreeObserver

class GlobalLayoutListener(private val inputView: LynxInputView) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (inputView.focusRequested) {
            inputView.showKeyboard()
            inputView.focusRequested = false
        }
    }

}
