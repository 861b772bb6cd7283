/*
 * Shared singleton that shows or hides the soft keyboard for a view through InputMethodManager. A
 * null view does nothing.
 */
package com.bytedance.android.live.search.impl.search.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardHelper private constructor() {

    fun showKeyboard(view: View?) {
        view ?: return
        // The view gets focus first, since showSoftInput acts on the focused view.
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hides by the view's window token, so any attached view of that window works.
     */
    fun hideKeyboard(view: View?) {
        view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        @JvmStatic
        val instance = KeyboardHelper()
    }
}
