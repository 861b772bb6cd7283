/*
 * Keeps recent search words in memory, loaded lazily once from SearchHistoryCache under
 * "search_history". Every change replaces the in-memory list at once and writes it back on the IO
 * scheduler without waiting. addHistory moves a keyword to the front, drops older entries with the
 * same keyword and caps the list at 20. removeHistory drops every entry with the keyword. Write
 * results and errors are discarded.
 */
package com.bytedance.android.live.search.impl.search

import android.text.TextUtils
import com.bytedance.android.live.search.impl.search.util.SearchHistoryCache
import com.bytedance.android.live.search.impl.search.model.SearchWord
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object SearchHistoryManager {
    private const val HISTORY_LIST_SIZE = 20

    private var historyList: List<SearchWord> = arrayListOf()
    private var subscription: Disposable? = null
    /**
     * The cache is read only on the first call. After that, reads return the in-memory list even
     * if the stored copy changes elsewhere.
     */
    private var firstLoad: Boolean = true

    private fun loadHistory(): List<SearchWord> {
        if (firstLoad) {
            historyList = SearchHistoryCache.loadHistory("search_history")
            firstLoad = false
        }
        return historyList
    }

    /**
     * Only entries whose count equals type are returned, as a new mutable list.
     */
    fun getHistoriesByType(type: Int = SearchWord.DEFAULT_COUNT): MutableList<SearchWord> {
        return loadHistory()
            .filter({ it.count == type })
            .toMutableList()
    }

    fun removeHistory(history: SearchWord) {
        // Every entry with the same keyword is removed; TextUtils.equals also treats two null
        // keywords as equal.
        val filtered = loadHistory().filterTo(mutableListOf(), {!TextUtils.equals(history.keyword, it.keyword)})
        saveHistory(filtered)
    }

    fun saveHistory(list: MutableList<SearchWord>) {
        // Memory is updated before the disk write finishes, so later reads already see the new
        // list.
        historyList = list
        // Only the Disposable of the latest write is kept in this field.
        subscription = Observable.create(SaveHistoryOnSubscribe(list))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmptySuccessConsumer, ErrorIgnoringConsumer)

    }
    fun addHistory(history: SearchWord) {
        val mutableList = loadHistory().filterTo(mutableListOf(), {!TextUtils.equals(history.keyword, it.keyword)})
        mutableList.add(0, history)
        // Example: 20 stored words plus a new keyword gives 21. subList(0, 20) keeps the newest 20
        // and drops the oldest.
        saveHistory(if (mutableList.size > HISTORY_LIST_SIZE) mutableList.subList(0, HISTORY_LIST_SIZE) else mutableList)
    }


    /**
     * 保存历史记录任务
     */
    class SaveHistoryOnSubscribe(private val list: MutableList<SearchWord>): ObservableOnSubscribe<Any> {
        /**
         * The emitter never signals an item or completion, so the success consumer is never
         * invoked.
         */
        override fun subscribe(emitter: ObservableEmitter<Any>) {
            // Locking on the class object serializes cache writes from concurrent saves.
            synchronized(SearchHistoryManager::class.java) {
                SearchHistoryCache.saveHistory("search_history", list)
            }
        }
    }

    internal object EmptySuccessConsumer : Consumer<Any> {
        override fun accept(o: Any) {
            // Do nothing.
        }
    }

    internal object ErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Ignore exception.
        }
    }
}
