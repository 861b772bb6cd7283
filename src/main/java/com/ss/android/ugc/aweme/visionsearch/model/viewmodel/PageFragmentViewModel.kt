/*
 * Holds the state of a paged search screen. Each VisionSearchPageReq posted to requests is mapped
 * to a LiveData from SearchPageRepository, and results follows the newest of these. The factory
 * supplies the SearchDataSource the repository reads from.
 */
package com.ss.android.ugc.aweme.visionsearch.model.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ss.android.ugc.aweme.visionsearch.model.data.PageListUiModel
import com.ss.android.ugc.aweme.visionsearch.model.data.Resource
import com.ss.android.ugc.aweme.visionsearch.model.data.SearchDataSource
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchPageReq
import com.ss.android.ugc.aweme.visionsearch.model.repo.SearchPageRepository

class PageFragmentViewModel(
    data: SearchDataSource
) : ViewModel() {

    val repository = SearchPageRepository(data)

    val requests = MutableLiveData<VisionSearchPageReq>()

    val results: LiveData<Resource<PageListUiModel>> = Transformations.switchMap(requests) {
        // switchMap drops the previous source when a new request arrives. A request carrying a
        // bitmap runs a fresh search, and any other request calls loadPage with true.
        if (it.bitmap != null) repository.search(it) else repository.loadPage(it, true)
    }

    companion object {
        class ViewModelFactory(
            private val data: SearchDataSource
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // An unchecked cast: it returns a PageFragmentViewModel whatever modelClass is
                // asked for.
                return PageFragmentViewModel(data) as T
            }
        }
    }
}
