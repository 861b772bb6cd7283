/*
 * Turns the keyboard's search action into a SearchClickEvent and submits it to the fragment's
 * intermediate view model. The keyword is the typed text. When that text is empty and trending
 * hints exist, the field's hint is used instead; it is also written into the field and logged as a
 * trending-word click. enterMethod and hintSearch record which of the two paths was taken.
 */
package com.bytedance.android.live.search.impl.search

import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.bytedance.android.live.search.impl.search.model.SearchClickEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class SearchEditorActionListener(private val fragment: LiveSearchResultFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // logic below.
        val result = PatchProxy.proxy(arrayOf(view, Integer.valueOf(actionId), event), this, changeQuickRedirect, false, 14873)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val entity = SearchClickEvent()
            // This is null when the field is missing; a null or empty keyword is still submitted
            // unless the hint path below replaces it.
            var keyword: String? = fragment.searchEditText?.text?.toString()
            var enterMethod = "normal_search"
            var hintSearch = false
            // An empty query falls back to the hint keyword when trending hints are shown
            if (TextUtils.isEmpty(keyword) && LiveSearchResultFragment.trendingHintCount > 0) {
                if (!TextUtils.isEmpty(fragment.searchEditText?.hint)) {
                    val editText = fragment.searchEditText
                    if (editText != null) {
                        editText.setText(fragment.searchEditText?.hint)
                    }
                    val editText2 = fragment.searchEditText
                    if (editText2 != null) {
                        editText2.setSelection(fragment.searchEditText?.hint?.length ?: 0)
                    }
                    keyword = fragment.searchEditText?.hint?.toString() ?: ""
                    SearchEventLogger.instance.logTrendingWordsClick(fragment.searchEditText?.hint?.toString()!!)
                    enterMethod = "default_search_keyword"
                    hintSearch = true
                }
            }
            entity.keyword = keyword
            entity.enterMethod = enterMethod
            entity.hintSearch = hintSearch
            val intermediateViewModel = fragment.intermediateViewModel
            if (intermediateViewModel != null) {
                intermediateViewModel.submitSearch(entity)
            }
            // Both returns give true, so every editor action is reported as consumed, whether or
            // not it was a search.
            return true
        }
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
