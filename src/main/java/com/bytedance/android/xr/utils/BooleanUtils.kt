package com.bytedance.android.xr.utils

object BooleanUtils {
    /** A null counts as false. */
    @JvmStatic
    fun isTrue(value: Boolean?): Boolean = value == true
}
