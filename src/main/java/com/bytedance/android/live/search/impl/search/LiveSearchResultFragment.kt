/*
 * Drives the live search page. initInputContainer wires the host's input bar first. The fragment's
 * own view then hosts the history and suggestion layer, which shares one activity-scoped
 * ViewModel. Typing reaches onTextChanged, which forwards the text to the layer. A pick from the
 * layer comes back through the responder to onSearch. onSearch stores the keyword, switches to
 * result mode, hides the keyboard and calls the SearchCallback. Both paths share lastKeyword, so
 * text that equals the keyword just searched is ignored.
 */
package com.bytedance.android.live.search.impl.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.android.live.core.ui.BaseFragment
import com.bytedance.android.live.search.api.SearchCallback
import com.bytedance.android.live.search.impl.search.model.SearchClickEvent
import com.bytedance.android.live.search.impl.search.util.KeyboardHelper
import com.bytedance.android.live.search.impl.search.viewmodel.LiveSearchIntermediateViewModel
import com.bytedance.android.livesdk.R

/**
 * The search page of the live drawer: the input bar (in the host's container) over the history and
 * suggestion layer; a submitted search goes to the host's SearchCallback.
 */
class LiveSearchResultFragment : BaseFragment() {
    var searchCallback: SearchCallback? = null
    /** 1: typing (the middle layer shows), 2: a search was submitted. */
    var searchMode: Int = 1
    var intermediateView: LiveSearchIntermediateView? = null
    var intermediateViewModel: LiveSearchIntermediateViewModel? = null
    var searchEditText: EditText? = null
    var clearIcon: View? = null
    var lastKeyword: String = ""
    private var resultTitle: TextView? = null

    /**
     * Call this before onViewCreated; otherwise searchEditText is still null there and the
     * trending hint is skipped.
     */
    fun initInputContainer(container: ViewGroup) {
        searchEditText = container.findViewById(R.id.live_search_edit)
        clearIcon = container.findViewById(R.id.live_search_clear)
        searchEditText?.addTextChangedListener(SearchTextWatcher(this))
        searchEditText?.setOnEditorActionListener(SearchEditorActionListener(this))
        clearIcon?.setOnClickListener(ClearClickListener(this))
        container.findViewById<View>(R.id.live_search_back)?.setOnClickListener(BackOrClearClickListener(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.ttlive_fragment_live_search_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-empty trending_hint becomes the box's hint and sets the count to 1. Because the
        // count is static, it is reset to 0 otherwise, so an earlier page's value does not carry
        // over.
        val hint = arguments?.getString("trending_hint")
        if (!hint.isNullOrEmpty()) {
            searchEditText?.hint = hint
            trendingHintCount = 1
        } else {
            trendingHintCount = 0
        }
        resultTitle = view.findViewById(R.id.live_search_result_title)
        view.setOnTouchListener(SearchTouchListener(this))
        // Scoped to the activity, so every user of this ViewModel class in the same activity
        // shares one instance and its LiveData.
        val viewModel = ViewModelProviders.of(requireActivity()).get(LiveSearchIntermediateViewModel::class.java)
        intermediateViewModel = viewModel
        val middle: LiveSearchIntermediateView = view.findViewById(R.id.live_search_intermediate)
        intermediateView = middle
        middle.viewModel = viewModel
        middle.fragmentManager = childFragmentManager
        middle.responder = object : LiveSearchIntermediateView.ResultResponder {
            override fun onResult(result: SearchClickEvent) = onSearch(result)
        }
        middle.setOnDispatchTouchEventListener(IntermediateTouchListener(this))
        // Tied to viewLifecycleOwner, so these observers stop when the view is destroyed and are
        // not doubled when it is recreated.
        viewModel.status().observe(viewLifecycleOwner, middle.statusObserver)
        viewModel.getFillKeywordLiveData().observe(viewLifecycleOwner, IntermediateTextObserver(this))
        middle.show()
        // Posted to run after layout, in this order: restore the keyword first, then hide the
        // keyboard.
        view.post(SearchKeywordRestoreTask(this))
        view.post(HideKeyboardRunnable(this))
    }

    private fun onSearch(event: SearchClickEvent) {
        // An event without a keyword is dropped entirely.
        val keyword = event.keyword ?: return
        // SearchStateHolder keeps the keyword for onSearchKeywordRestored. lastKeyword is set
        // before setText, so a resulting onTextChanged matches it and returns without leaving
        // result mode.
        SearchStateHolder.keyword = keyword
        lastKeyword = keyword
        // Rewrites the box only when its text differs from the keyword.
        if (searchEditText?.text?.toString() != keyword) {
            searchEditText?.setText(keyword)
        }
        // Must follow the lastKeyword update, because switchMode formats the title from it.
        switchMode(true)
        hideKeyboard(null)
        searchCallback?.onSearch(keyword, event.enterMethod)
    }

    /** true: show the submitted search; false: back to typing. */
    fun switchMode(showResult: Boolean) {
        searchMode = if (showResult) 2 else 1
        // After searching "cats", the title is ttlive_search_result_title formatted with "cats".
        // In typing mode the title is emptied and hidden.
        resultTitle?.text = if (showResult) getString(R.string.ttlive_search_result_title, lastKeyword) else ""
        resultTitle?.visibility = if (showResult) View.VISIBLE else View.GONE
    }

    fun hideKeyboard(view: View?) {
        // Falls back to the search box when no view is given. The cursor is hidden too, so the box
        // stops looking active.
        KeyboardHelper.instance.hideKeyboard(view ?: searchEditText)
        searchEditText?.isCursorVisible = false
    }

    /** Puts the last searched keyword back into the box when the page is opened again. */
    fun onSearchKeywordRestored() {
        val keyword = SearchStateHolder.keyword
        // Fills only an empty box, keeping any text the user typed. The selection puts the cursor
        // after the restored keyword.
        if (keyword.isNotEmpty() && searchEditText?.text.isNullOrEmpty()) {
            searchEditText?.setText(keyword)
            searchEditText?.setSelection(keyword.length)
        }
    }

    fun onTextChanged(text: String) {
        // The clear icon shows only while the box holds text.
        clearIcon?.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        // Text equal to the last keyword is skipped, so the layer does not search it again.
        if (text == lastKeyword) {
            return
        }
        lastKeyword = text
        // Editing after a submitted search returns to typing mode before the layer gets the new
        // text.
        if (searchMode == 2) {
            switchMode(false)
        }
        intermediateView?.search(text)
    }

    companion object {
        /** How many trending hints the empty box shows; with one, an empty search searches the hint. */
        @JvmStatic
        var trendingHintCount: Int = 0
    }
}
