/*
 * Drives the search result fragment's list and status views from each emitted Resource, branching
 * on its load state. Loading hides the retry and click views. Error shows the error view only for
 * an empty adapter. Success replaces the adapter contents with the new data, then chooses between
 * the no-result state and the footer button.
 */
package com.ss.android.ugc.aweme.visionsearch.ui.bottom.content

import androidx.lifecycle.Observer
import com.ss.android.ugc.aweme.visionsearch.model.data.LoadState
import com.ss.android.ugc.aweme.visionsearch.model.data.PageListUiModel
import com.ss.android.ugc.aweme.visionsearch.model.data.Resource

internal class InitEventObserver(private val fragment: SearchResultPageFragment) :
        Observer<Resource<PageListUiModel>> {
    override fun onChanged(it: Resource<PageListUiModel>?) {
        // A null resource or a null load state is ignored, leaving every view as it was.
        val loadState = it?.loadState ?: return
        when (loadState) {
            LoadState.LOADING -> {
                fragment.hideRetry()
                fragment.hideClick()
                fragment.loading = true
                if (fragment.adapter?.getCount() == 0) {
                    fragment.showLoading()
                }
            }
            LoadState.ERROR -> {
                fragment.resultList.clear()
                fragment.loading = false
                val adapter = fragment.adapter ?: return
                val isEmpty = adapter.getCount() == 0
                // Items already on screen stay after an error, and only the pending result list is
                // dropped.
                if (!isEmpty) return
                fragment.adapter?.clear()
                fragment.showError()
            }
            LoadState.SUCCESS -> {
                fragment.onLoadStart()
                val data = it.data ?: throw NullPointerException()
                fragment.loading = false
                fragment.adapter?.clear()
                data.searchData?.also { list ->
                    fragment.adapter?.appendItems(list)
                }
                val noMore = data.searchData?.isEmpty() ?: true
                val adapterEmpty = fragment.adapter?.getCount() == 0
                // Null or empty searchData with an empty adapter means no results. Five new items
                // instead give a count of 5 and take the footer branch.
                if (noMore && adapterEmpty) {
                    fragment.adapter?.onNoResult()
                    fragment.setNoMore()
                } else {
                    fragment.hideLoading()
                    fragment.adapter?.displayFooterBtn()
                }
            }
        }
    }
}
