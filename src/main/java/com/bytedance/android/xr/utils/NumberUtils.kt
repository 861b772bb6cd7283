package com.bytedance.android.xr.utils

object NumberUtils {
    /**
     * -1 for null or text that is not a number.
     */
    @JvmStatic
    fun safeParseLong(text: String?): Long = text?.trim()?.toLongOrNull() ?: -1L
}
