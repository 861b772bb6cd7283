package com.ss.android.ugc.aweme.language

import android.content.Context

object NetworkUtil {
    /**
     * Writes the screen width and height in pixels into size[0] and size[1].
     */
    @JvmStatic
    fun getScreenSize(context: Context, size: IntArray) {
        val metrics = context.resources.displayMetrics
        size[0] = metrics.widthPixels
        size[1] = metrics.heightPixels
    }
}
