/*
 * Shared item spacing in dp, and a scrim color parsed once.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.graphics.Color

object DiscoverDimens {
    const val ItemSpacing = 6f
    @JvmField
    val ScrimColor = Color.parseColor("#AE000000")
}
