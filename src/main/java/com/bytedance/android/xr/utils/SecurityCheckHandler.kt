package com.bytedance.android.xr.utils

import android.content.Context
import android.widget.Toast

/**
 * The server asks for a security check (error 9986): the user is shown the server's message.
 */
class SecurityCheckHandler(private val context: Context, private val message: String?) {
    fun handle() {
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
