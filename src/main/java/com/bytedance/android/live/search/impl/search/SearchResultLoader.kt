/*
 * Fetches suggestions for a keyword through SearchApi on the IO scheduler and delivers them on the
 * main thread. The subscription is bound to lifecycleOwner through AutoDisposeHelper. Each request
 * bumps requestId, and ResultConsumer captures that id. A reply is forwarded to the callback only
 * while its id is still the latest. Errors are ignored.
 */
package com.bytedance.android.live.search.impl.search

import androidx.lifecycle.LifecycleOwner
import com.bytedance.android.live.search.impl.search.model.SearchResponse
import com.bytedance.android.live.core.rxutils.autodispose.AutoDisposeHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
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

    /** Asks the server for suggestions; only the reply to the latest request is handed on. */
    fun requestSug(keyword: String) {
        // The counter is incremented before the request is built, so the consumer gets the new id.
        // Example: "a" gets 1 and "ab" gets 2, so a late reply for 1 is dropped.
        requestId++
        disposable = SearchApi.create().sug(keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDisposeHelper.bind<SearchResponse>(lifecycleOwner))
            .subscribe(ResultConsumer(this, keyword, requestId), ErrorConsumer(this))
    }
    var requestId: Int = 0

    class ErrorConsumer(private val loader: SearchResultLoader) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Ignore exception.
        }
    }

    class ResultConsumer(
            private val loader: SearchResultLoader,
            private val keyword: String,
            private val requestId: Int) : Consumer<SearchResponse> {
        override fun accept(response: SearchResponse) {
            // The keyword is written onto every response, including ones that are then discarded.
            response.keyword = keyword
            if (loader.requestId == requestId) {
                loader.callback.onSearchResult(response)
            }
        }

    }
}
