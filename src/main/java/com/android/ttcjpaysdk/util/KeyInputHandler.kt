/*
 * Applies key presses from the custom keyboard to an EditText by editing its text at the current
 * selection.
 */
package com.android.ttcjpaysdk.util

import android.content.Context
import android.widget.EditText
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView.OnKeyListener
import kotlin.math.max

class KeyInputHandler(protected var input: EditText?, private var helper: KeyboardHelper?, var context: Context?, private var editText: EditText?) : OnKeyListener {
    override fun onInput(text: String?) {
        var end: Int = input?.selectionEnd ?: return
        var start: Int = input?.selectionStart ?: return
        if(start < 0) return
        if(end < start) return
        // Replaces the selection with the typed text, so a caret (start equals end) becomes a
        // plain insert; selection 2..4 with "7" puts one character in place of two.
        input?.text?.replace(input?.selectionStart ?: 0, input?.selectionEnd ?: 0, text)
    }

    override fun onDelete() {
        val selectionStart: Int = input?.selectionStart ?: 0
        val selectionEnd: Int = input?.selectionEnd ?: 0

        if (selectionStart != selectionEnd) {
            input?.text?.delete(selectionStart, selectionEnd)
        } else {
            // With no selection it removes the one character before the caret; max(0, ...) makes a
            // caret at 0 a no-op.
            input?.text?.delete(max(0, selectionStart - 1), selectionStart)
        }

        // Fires after every delete, even when nothing was removed.
        helper?.keyListener?.onDeleteKey()
    }
}
