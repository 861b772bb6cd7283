package com.bytedance.android.live.search.impl.search.model

/** A search the user starts: the keyword, how it was entered, and its row in the list. */
class SearchClickEvent {
    var keyword: String? = null
    var enterMethod: String = ""
    var rankInList: Int = -1
    var hintSearch: Boolean = false
}
