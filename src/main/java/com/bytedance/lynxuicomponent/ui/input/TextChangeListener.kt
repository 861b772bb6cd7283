/*
 * Sends an "input" event with the new text after each edit while input events are enabled, queues
 * that text in pendingValues for setInputValue to match against the echoed prop, and ends the
 * one-edit mute that setInputValue sets.
 */
package com.bytedance.lynxuicomponent.ui.input

import android.text.Editable
import android.text.TextWatcher
import com.zenlafen.tasm.event.LynxDetailEvent

class TextChangeListener(private val inputView: LynxInputView) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        if (inputView.inputEnabled && !inputView.suppressTextChange && editable != null) {
            val lynxDetailEvent = LynxDetailEvent(inputView.sign, "input")
            lynxDetailEvent.addDetail("value", editable.toString())
            // The cursor detail is the text length, e.g. 3 for "abc", wherever the caret actually
            // sits.
            lynxDetailEvent.addDetail("cursor", editable.toString().length)
            inputView.lynxContext.eventEmitter.sendCustomEvent(lynxDetailEvent)
            inputView.pendingValues.add(editable.toString())
        }

        if (inputView.suppressTextChange) {
            inputView.suppressTextChange = false
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
