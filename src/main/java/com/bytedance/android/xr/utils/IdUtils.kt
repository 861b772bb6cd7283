package com.bytedance.android.xr.utils

/**
 * Ids of multi-device (flagged) accounts have bit 62 set.
 */
object IdUtils {
    private const val FLAG = 1L shl 62

    @JvmStatic
    fun isFlagged(id: Long) = (id and FLAG) != 0L
}
