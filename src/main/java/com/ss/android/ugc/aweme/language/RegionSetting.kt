package com.ss.android.ugc.aweme.language

/**
 * The region the user picked: the state's name as countryCode and the city's name.
 */
class RegionSetting(var countryCode: String?, var city: String?)
