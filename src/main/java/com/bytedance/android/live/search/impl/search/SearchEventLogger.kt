/*
 * Singleton that logs live search analytics. A searched trending hint is reported with its
 * keyword, position live_square and enter method default_search_keyword.
 */
package com.bytedance.android.live.search.impl.search

import com.bytedance.android.livesdk.log.Analytics

class SearchEventLogger private constructor() {

    /** The trending hint in the empty box was searched. */
    fun logTrendingWordsClick(keyword: String) {
        Analytics.getInstance().logEvent("trending_words_click", false,
            hashMapOf("words_content" to keyword, "search_position" to "live_square", "enter_method" to "default_search_keyword"))
    }

    companion object {
        @JvmStatic
        val instance = SearchEventLogger()
    }
}
