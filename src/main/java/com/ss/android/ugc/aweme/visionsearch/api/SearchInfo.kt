package com.ss.android.ugc.aweme.visionsearch.api

/**
 * Exposes a title and an integer position for one entry.
 */
interface SearchInfo {
    fun getTitle(): String
    fun getPosition(): Int
}
