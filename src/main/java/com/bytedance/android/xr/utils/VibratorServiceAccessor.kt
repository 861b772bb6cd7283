/*
 * True only on the main thread; a thread without a Looper gives false.
 */
package com.bytedance.android.xr.utils

import android.os.Looper

object VibratorServiceAccessor {
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
