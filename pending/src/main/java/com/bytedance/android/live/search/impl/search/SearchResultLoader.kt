package com.bytedance.android.live.search.impl.search

import androidx.lifecycle.LifecycleOwner
import com.bytedance.android.live.search.impl.search.model.SearchResponse
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * 加载搜索结果
 */
class SearchResultLoader(
        var lifecycleOwner: LifecycleOwner,
        var callback: SearchResultCallback) {

    interface SearchResultCallback {
        fun onSearchResult(response: SearchResponse)
    }

    internal var disposable: Disposable? = null
    /**
     * Tracks the newest request; a response is delivered only if its id still matches.
     */
    var requestId: Int = 0

    class ErrorConsumer(private val loader: SearchResultLoader) : Consumer<Throwable> {
        /**
         * Failures are swallowed, so the callback is never told about them.
         */
        override fun accept(t: Throwable) {
            // Ignore exception.
        }
    }

    class ResultConsumer(
            private val loader: SearchResultLoader,
            private val keyword: String,
            private val requestId: Int) : Consumer<SearchResponse> {
        override fun accept(response: SearchResponse) {
            // The keyword is set even on responses that are then dropped.
            response.keyword = keyword
            // Stale responses are dropped. For example, after requests 1 and 2, requestId is 2, so
            // the response to 1 is ignored.
            if (loader.requestId == requestId) {
                loader.callback.onSearchResult(response)
            }
        }

    }
}
