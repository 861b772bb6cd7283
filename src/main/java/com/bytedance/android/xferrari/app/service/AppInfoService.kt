package com.bytedance.android.xferrari.app.service

/**
 * The host app's build info.
 */
interface AppInfoService {
    fun getChannel(): String
}
