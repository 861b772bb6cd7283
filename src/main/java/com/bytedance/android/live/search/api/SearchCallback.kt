package com.bytedance.android.live.search.api

/** Told by the search page when the user submits a search, and when the page wants to close. */
interface SearchCallback {
    fun onSearch(keyword: String, enterMethod: String)

    fun onClose()
}
