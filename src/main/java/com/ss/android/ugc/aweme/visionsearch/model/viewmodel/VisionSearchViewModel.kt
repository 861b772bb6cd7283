/*
 * Holds the state of a vision search screen. Each VisionSearchReq posted to searchRequests is
 * turned by SearchRepository into a LiveData of Resource<VisionSearchRsp>, and searchResults
 * tracks only the newest request. The remaining LiveData fields carry detected objects, the crop
 * rectangle, a pending object and a loading flag for callers to set and observe.
 */
package com.ss.android.ugc.aweme.visionsearch.model.viewmodel

import android.graphics.RectF
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.ss.android.ugc.aweme.visionsearch.model.data.Resource
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchReq
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchRsp
import com.ss.android.ugc.aweme.visionsearch.model.repo.SearchRepository

class VisionSearchViewModel : ViewModel() {

    val searchRequests = MutableLiveData<VisionSearchReq>()

    val repository = SearchRepository()
    /**
     * switchMap stops observing an older search once a newer request is posted, so late results
     * from it are not delivered.
     */
    val searchResults: LiveData<Resource<VisionSearchRsp>> = Transformations.switchMap(searchRequests) {
        repository.search(it)
    }

    /**
     * Typed Any, so observers must cast the value themselves.
     */
    val searchObjects = MutableLiveData<Any>()
    val cropRect = MutableLiveData<RectF>()
    val pendingObject = MutableLiveData<Any>()

    val loadingFlag = MutableLiveData<Boolean>()

    companion object
}
