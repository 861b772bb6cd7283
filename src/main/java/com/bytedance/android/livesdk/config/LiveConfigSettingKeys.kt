package com.bytedance.android.livesdk.config

object LiveConfigSettingKeys {
    @JvmField
    val LIVE_SEARCH_DRAWER_SEARCH_ENABLE = SettingKey("live_search_drawer_search_enable", true)

    @JvmField
    val LIVE_SEARCH_DRAWER_SEARCH_SUG_ENABLE = SettingKey("live_search_drawer_search_sug_enable", true)

    @JvmField
    val LiVE_SEARCH_DRAWER_SEARCH_SLIDE_ENABLE = SettingKey("live_search_drawer_search_slide_enable", 0)

    /** Base URL of the live servers (webcast APIs, e-commerce backend); start parameter -Dlive.server. */
    @JvmField
    val LIVE_API_BASE_URL = SettingKey("live_api_base_url", System.getProperty("live.server") ?: "http://localhost:8080")
}
