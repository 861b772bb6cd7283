/*
 * Posts a search response to the page LiveData only if it answers the repository's newest pending
 * request, then records a crop tracking event. Errors pass the same check, so a late reply from an
 * older request cannot overwrite newer state.
 */
package com.ss.android.ugc.aweme.visionsearch.model.repo

import androidx.lifecycle.MutableLiveData
import com.ss.android.ugc.aweme.visionsearch.model.data.LoadState
import com.ss.android.ugc.aweme.visionsearch.model.data.PageListUiModel
import com.ss.android.ugc.aweme.visionsearch.model.data.Resource
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchRsp
import com.ss.android.ugc.aweme.visionsearch.tracking.VisionSearchTracker

class CropResultCallback(
    private val repo: SearchPageRepository,
    private val liveData: MutableLiveData<Resource<PageListUiModel>>,) : ResultCallback<VisionSearchRsp> {
    /**
     * Taken from repo.latestPendingId when the callback is built. If a newer request moves that
     * id, this callback's results are ignored, and a null id drops every result and error.
     */
    @JvmField
    var pendingId: Long? = repo.latestPendingId

    override fun onResult(result: VisionSearchRsp) {
        val pendingId = pendingId ?: return
        // Only apply results of the most recent request
        if (pendingId == repo.latestPendingId) {
            // The fourth argument true fills the isRefresh slot that LiveDataCallback passes by
            // name.
            repo.applyResult(repo.queryId, result, liveData, true)
            val model = repo.searchModel
            VisionSearchTracker.trackCrop(model.awemeId, repo.queryId, repo.searchId, model.sessionId)
        }
    }

    override fun onError(throwable: Throwable) {
        val pendingId = pendingId ?: return
        // Stale errors are dropped the same way as stale results.
        if (pendingId == repo.latestPendingId) {
            liveData.value = Resource(null, throwable, LoadState.ERROR)
        }
    }
}
