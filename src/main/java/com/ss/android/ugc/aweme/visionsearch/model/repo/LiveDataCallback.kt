/*
 * Applies every result through the repository with the refresh flag fixed at construction and
 * posts every error, with no pending-id check, so late replies are never filtered.
 */
package com.ss.android.ugc.aweme.visionsearch.model.repo

import androidx.lifecycle.MutableLiveData
import com.ss.android.ugc.aweme.visionsearch.model.data.LoadState
import com.ss.android.ugc.aweme.visionsearch.model.data.PageListUiModel
import com.ss.android.ugc.aweme.visionsearch.model.data.Resource
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchRsp

class LiveDataCallback(
    private val repo: SearchPageRepository,
    private val liveData: MutableLiveData<Resource<PageListUiModel>>,
    private val isRefresh: Boolean,
) :
    ResultCallback<VisionSearchRsp> {
    override fun onResult(result: VisionSearchRsp) {
        repo.applyResult(repo.queryId, result, liveData, isRefresh = isRefresh)
    }

    override fun onError(throwable: Throwable) {
        // The error Resource carries no data, so observers receive only the throwable and the
        // ERROR state.
        liveData.value = Resource(null, throwable, LoadState.ERROR)
    }
}
