package com.bytedance.android.live.search.impl.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.android.live.search.impl.search.SearchHistoryManager
import com.bytedance.android.live.search.impl.search.model.SearchClickEvent
import com.bytedance.android.live.search.impl.search.model.SearchWord

/**
 * State of the search drawer's middle layer. status: 0 hidden, 1 showing. list state: 0 idle,
 * 1 history list, 2 suggestion list.
 */
class LiveSearchIntermediateViewModel : ViewModel() {
    private val fillKeyword = MutableLiveData<String>()
    private val keyword = MutableLiveData<String>()
    private val state = StateLiveData<Int>()
    private val status = MutableLiveData<Int>()
    private val result = MutableLiveData<SearchClickEvent>()

    fun getFillKeywordLiveData(): MutableLiveData<String> = fillKeyword

    fun getKeywordLiveData(): MutableLiveData<String> = keyword

    fun getStateLiveData(): StateLiveData<Int> = state

    fun responder(): LiveData<SearchClickEvent> = result

    fun status(): LiveData<Int> = status

    fun isSearchVisible(): Boolean = status.value == 1

    /** Shows the layer: history for an empty box, suggestions otherwise. */
    fun show() {
        status.value = 1
        state.value = if (keyword.value.isNullOrEmpty()) 1 else 2
    }

    /** The typed keyword changed. */
    fun search(text: String) {
        keyword.value = text
        show()
    }

    fun refresh() {
        state.value = state.value
    }

    /** Searches the event's keyword: it goes to the history, and the layer hides with it as the result. */
    fun startSearch(event: SearchClickEvent) {
        val word = event.keyword
        if (word.isNullOrBlank()) {
            return
        }
        SearchHistoryManager.addHistory(SearchWord(word))
        result.value = event
        state.value = 0
        status.value = 0
    }

    /** The search key of the keyboard was pressed. */
    fun submitSearch(event: SearchClickEvent) {
        startSearch(event)
    }
}
