/*
 * Data holder for a keyboard mode, defaulting to "center", and a distance, defaulting to 0.
 */
package com.ss.android.ugc.aweme.bullet.views

import com.meituan.robust.ChangeQuickRedirect

data class KeyboardStyle(
    val mode: String = "center",
    val distance: Int = 0
) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
