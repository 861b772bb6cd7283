/*
 * Sends a "focus" event when the field gains focus and a "blur" event when it loses it, each
 * carrying the current text and each only when setEvents on LynxInputView found that listener
 * registered.
 */
package com.bytedance.lynxuicomponent.ui.input

import android.view.View
import android.widget.EditText
import com.zenlafen.tasm.event.LynxDetailEvent

class FocusChangeListener(private val editText: EditText,
                          private val inputView: LynxInputView) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus && inputView.focusEnabled) {
            val lynxDetailEvent = LynxDetailEvent(inputView.sign, "focus")
            lynxDetailEvent.addDetail("value", editText.text?.toString())
            inputView.lynxContext.eventEmitter.sendCustomEvent(lynxDetailEvent)
        } else if (!hasFocus && inputView.blurEnabled) {
            val lynxDetailEvent = LynxDetailEvent(inputView.sign, "blur")
            lynxDetailEvent.addDetail("value", editText.text?.toString())
            inputView.lynxContext.eventEmitter.sendCustomEvent(lynxDetailEvent)
        }
    }

}
