package com.ss.android.ugc.aweme.search

import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.visionsearch.api.SearchCallback

/**
 * Search results handed to the video page.
 */
object SearchResultHelper {
    /** The videos the page can play, in order; the search hears which ones were handed on. */
    @JvmStatic
    fun buildFeedList(callback: SearchCallback, awemes: List<Aweme>, fromSearch: Boolean): List<Aweme> {
        val list = awemes.filter { !it.aid.isNullOrEmpty() }
        callback.onResult(list.map { it.aid }, fromSearch)
        callback.onFinish()
        return list
    }
}
