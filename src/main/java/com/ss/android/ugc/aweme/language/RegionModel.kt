package com.ss.android.ugc.aweme.language

/**
 * One row of the region picker: a country, a state or a city, shown as "[code]name". Rows are equal
 * when their codes match case-insensitively, as the highlight compares them, so the picker finds the
 * saved row in a freshly loaded list.
 */
open class RegionModel(val name: String, val code: String) {
    override fun equals(other: Any?) = other is RegionModel && code.equals(other.code, true)

    override fun hashCode() = code.lowercase().hashCode()
}
