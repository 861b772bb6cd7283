/*
 * Turns the keyboard's Done action into a "confirm" event carrying the current text, then closes
 * the keyboard; other actions return false so the default handling runs.
 */
package com.bytedance.lynxuicomponent.ui.input

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.zenlafen.tasm.event.LynxDetailEvent

class EditorActionListener(private val editText: EditText,
                           private val inputView: LynxInputView) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (inputView.confirmEnabled) {
                val lynxDetailEvent = LynxDetailEvent(inputView.sign, "confirm")
                lynxDetailEvent.addDetail("value", editText.text?.toString())
                inputView.lynxContext.eventEmitter.sendCustomEvent(lynxDetailEvent)
            }
            // Clears focus, so an enabled blur event from FocusChangeListener follows the confirm
            // event.
            inputView.hideKeyboard()
            return true
        }
        return false
    }
}
