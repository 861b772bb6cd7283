/*
 * Sends search UI analytics events through Analytics.logEvent. Each event carries a string map
 * with search_position set to "live_square". Numeric arguments are converted to strings before
 * sending. The methods are independent and keep no state between calls.
 */
package com.bytedance.android.live.search.impl.search

import com.bytedance.android.livesdk.log.Analytics
import com.meituan.robust.ChangeQuickRedirect

object TrendingWordsTracker {

    /**
     * 埋点-热词展示上报
     *
     * @param keyword 词
     * @param source 词来源
     */
    fun trackTrendingWordShow(keyword: String, source: String) {
        // word_position is always "0", and group_id and impr_id are always empty strings.
        val data = hashMapOf<String, String>(
                "words_content" to keyword,
                "word_position" to "0",
                "search_position" to "live_square",
                "word_source" to source,
                "group_id" to "",
                "impr_id" to ""
        )
        Analytics.getInstance().logEvent("trending_words_show", false, data)
    }

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    fun searchHistoryShow() {
        Analytics.getInstance().logEvent("search_history_show", false, hashMapOf("search_position" to "live_square"))
    }

    /**
     * The request id is reported as query_id, and the suggestion count as a string sug_count.
     */
    fun trendingShow(keyword: String, requestId: String, count: Int) {
        Analytics.getInstance().logEvent("trending_show", false, hashMapOf(
                "raw_query" to keyword, "query_id" to requestId, "sug_count" to count.toString(), "search_position" to "live_square"))
    }

    fun trackSearchHistoryClick(keyword: String, order: Int) {
        Analytics.getInstance().logEvent("search_history_click", false, hashMapOf(
                "words_content" to keyword, "words_position" to order.toString(), "search_position" to "live_square"))
    }

    /**
     * The parameters match the history click event; only the event name differs.
     */
    fun trackSearchHistoryClear(keyword: String, order: Int) {
        Analytics.getInstance().logEvent("search_history_clear", false, hashMapOf(
                "words_content" to keyword, "words_position" to order.toString(), "search_position" to "live_square"))
    }
}
