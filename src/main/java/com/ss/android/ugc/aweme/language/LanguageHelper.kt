package com.ss.android.ugc.aweme.language

/**
 * Holds the region chosen in the region picker for the running app.
 */
object LanguageHelper {
    const val DEFAULT_CITY = "DEFAULT"

    private var region: RegionSetting? = null

    @JvmStatic
    fun isVietnamese(countryCode: String?): Boolean = "VN".equals(countryCode, true)

    @JvmStatic
    fun getRegion(): RegionSetting? = region

    @JvmStatic
    fun setRegion(setting: RegionSetting?) {
        region = setting
    }
}
