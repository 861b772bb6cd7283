/*
 * search publishes LOADING, then sends one request for the frame through VisionSearchRepo. On an
 * answer it stores the found objects in VisionSearchRepo.searchItems, then publishes the raw
 * response as SUCCESS. A failure publishes ERROR with the throwable. Each call has its own
 * LiveData.
 */
package com.ss.android.ugc.aweme.visionsearch.model.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.ugc.aweme.visionsearch.model.data.LoadState
import com.ss.android.ugc.aweme.visionsearch.model.data.Resource
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchReq
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchRsp

/**
 * Runs one search of the whole frame and hands the raw answer on.
 */
class SearchRepository {
    fun search(req: VisionSearchReq): LiveData<Resource<VisionSearchRsp>> {
        val liveData = MutableLiveData<Resource<VisionSearchRsp>>()
        // setValue requires the main thread, so search must be called from it.
        liveData.value = Resource(null, null, LoadState.LOADING)
        // A count of 0 or less is sent as 20. A non-numeric objectType becomes null, and a null
        // queryId or jsonStr becomes "".
        VisionSearchRepo.search(
            req.awemeId, req.sessionId, req.playTime, req.cursor, if (req.count > 0) req.count else 20,
            req.objectId, req.objectType?.toIntOrNull(), req.bitmap, req.queryId ?: "", req.searchId,
            detections = req.jsonStr ?: "",
            onRequestListener = object : ResultCallback<VisionSearchRsp> {
                override fun onResult(result: VisionSearchRsp) {
                    // Stored before SUCCESS is published, so observers reacting to SUCCESS can
                    // already read the objects.
                    VisionSearchRepo.searchItems = result.response?.searchObjList
                    liveData.value = Resource(result, null, LoadState.SUCCESS)
                }

                override fun onError(throwable: Throwable) {
                    liveData.value = Resource(null, throwable, LoadState.ERROR)
                }
            })
        return liveData
    }
}
