/*
 * A null view is skipped; otherwise it sets whether the view fits system windows.
 */
package com.bytedance.android.xr.utils

import android.view.View

object SystemWindowUtils {
    @JvmStatic
    fun setFitsSystemWindows(view: View?, fits: Boolean) {
        view?.fitsSystemWindows = fits
    }
}
