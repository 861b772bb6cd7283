/*
 * Shows a short toast with the given message when run, but only while XQContext reports debug
 * mode.
 */
package com.bytedance.android.xferrari.livecore.impl

import android.content.Context
import android.widget.Toast

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.util.Holder

internal class ToastRunnable(private val context: Context,
                             val impl: XQLiveCoreImpl,
                             private val message: String) : Runnable {
    override fun run() {
        if (XQContext.isDebug()) {
            Holder.show(Toast.makeText(context, message, Toast.LENGTH_SHORT))
        }
    }
}
