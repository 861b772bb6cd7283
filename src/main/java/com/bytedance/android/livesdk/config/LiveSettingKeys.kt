/*
 * Holds the live cover style option, which defaults to 0.
 */
package com.bytedance.android.livesdk.config

object LiveSettingKeys {
    @JvmField
    val LIVE_COVER_STYLE_OPT = SettingKey("live_cover_style_opt", 0)
}
