package com.ss.android.ugc.aweme.language

/**
 * One row of the region picker: a country, a state or a city, shown as "[code]name".
 */
open class RegionModel(val name: String, val code: String)
