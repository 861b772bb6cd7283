package com.bytedance.android.live.search.impl.search.callback

import com.bytedance.android.live.search.impl.search.model.SugResult

/** What the suggestion and history rows report back to the search page. */
interface SearchActionHandler {
    /** Fill the row's text into the search box without searching. */
    fun onEntitySelected(entity: SugResult)

    /** Search the row's text. */
    fun onItemClicked(entity: SugResult, requestId: String, position: Int)
}
