package com.bytedance.android.xr.utils

import android.content.Context
import android.widget.Toast

/**
 * Tells the user an error with the application context, so it outlives the screen that closes
 * right after.
 */
class ErrorDialogShower(private val context: Context, private val message: String) {
    fun show() {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
