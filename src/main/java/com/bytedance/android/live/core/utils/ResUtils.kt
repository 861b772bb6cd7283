/*
 * Resolves drawables and dp sizes through the app context's resources. dp2Px rounds to nearest:
 * 10dp at density 2.625 gives 26.25 + 0.5, truncated to 26.
 */
package com.bytedance.android.live.core.utils

import android.graphics.drawable.Drawable
import com.ss.android.ugc.aweme.app.AppContextHolder

object ResUtils {
    @JvmStatic
    fun getDrawable(resId: Int): Drawable = AppContextHolder.getContext().resources.getDrawable(resId, null)

    @JvmStatic
    fun dp2Px(dp: Float): Int = (dp * AppContextHolder.getContext().resources.displayMetrics.density + 0.5f).toInt()
}
